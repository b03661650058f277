/*
 * Fills the invite screen's rules section from the invite centre's rules. showRulesAndTips sets
 * the formatted rules text and the inactive-invitation tip, hiding each view that has nothing to
 * show, and formatRules builds the numbered text from the rule list.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.dataengine.user.model.InviteCenter;
import com.draleren.expressnews.local.ListSectionBase;

import java.util.List;

/**
 * The rules section of the invite screen, under InviteGiftHeadView: the rules numbered 1., 2., ...
 * with their sub-rules indented under them, then the tip for an inactive invitation (hidden when
 * there is none).
 */
public class InviteTaskTipsView extends ListSectionBase {

    private TextView rulesText;
    private TextView inactiveText;

    InviteTaskTipsView(Context context) {
        super(context);
        rulesText = contentView.findViewById(R.id.invite_rules_text);
        inactiveText = contentView.findViewById(R.id.invite_inactive_text);
    }

    public void showRulesAndTips(List<InviteCenter.InviteRule> rules, String inactiveTips) {
        rulesText.setText(formatRules(rules));
        // A null or empty rule list hides the rules view; otherwise it stays visible with the
        // formatted text.
        rulesText.setVisibility(rules == null || rules.isEmpty() ? View.GONE : View.VISIBLE);
        inactiveText.setText(inactiveTips);
        inactiveText.setVisibility(TextUtils.isEmpty(inactiveTips) ? View.GONE : View.VISIBLE);
    }

    /** "1. rule" lines, each followed by its sub-rules as "   · sub-rule" lines. */
    static String formatRules(List<InviteCenter.InviteRule> rules) {
        StringBuilder text = new StringBuilder();
        if (rules == null) {
            return "";
        }
        // Numbers count only rules that are printed. For [A with children x and y, null, B] the
        // lines are "1. A", "   · x", "   · y", "2. B", since the null entry is skipped before
        // number is used.
        int number = 1;
        for (InviteCenter.InviteRule rule : rules) {
            if (rule == null || TextUtils.isEmpty(rule.getRule())) {
                continue;
            }
            // The newline goes before every rule but the first, so the text has no leading or
            // trailing blank line.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(number++).append(". ").append(rule.getRule());
            if (rule.getChildRules() != null) {
                for (InviteCenter.InviteRule child : rule.getChildRules()) {
                    if (child != null && !TextUtils.isEmpty(child.getRule())) {
                        text.append("\n   · ").append(child.getRule());
                    }
                }
            }
        }
        return text.toString();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_invite_task_tips;
    }
}

package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt;
import com.draleren.expressnews.kotlin.repository.net.NetResult;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.model4.SubjectDetail;
import app.model4.SubjectInfo;
import au.com.belvonor.android.R;

/**
 * A single-product subject ("single_product_subject_id", or by "single_product_subject_name" when
 * the id is not positive): its title, subtitle and description, and the groups it holds.
 */
public class SubjectActivityDetailActivity extends SlideBackAppCompatActivity {

    private final TextRowsAdapter rows = new TextRowsAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knot_plain_screen);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        int subjectId = getIntent().getIntExtra("single_product_subject_id", -1);
        String subjectName = getIntent().getStringExtra("single_product_subject_name");
        ((TextView) findViewById(R.id.txtTitle)).setText(subjectName);

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(rows);
        ((android.view.ViewGroup) findViewById(R.id.fragment_container)).addView(list);

        ApiSpDataManagerKt api = new ViewModelProvider(this).get(ApiSpDataManagerKt.class);
        api.getSubjectInfo(subjectId, subjectName).observe(this, result -> {
            if (result instanceof NetResult.Success) {
                show(((NetResult.Success<SubjectDetail>) result).getData());
            }
        });
    }

    private void show(SubjectDetail subject) {
        if (subject == null) {
            return;
        }
        ((TextView) findViewById(R.id.txtTitle)).setText(subject.getTitle());
        List<String> lines = new ArrayList<>();
        for (String text : new String[]{subject.getSubTitle(), subject.getDescription()}) {
            if (!TextUtils.isEmpty(text)) {
                lines.add(text);
            }
        }
        if (subject.getGroup() != null) {
            for (SubjectInfo group : subject.getGroup()) {
                lines.add(group.getTitle());
            }
        }
        rows.setRows(lines, null);
    }
}

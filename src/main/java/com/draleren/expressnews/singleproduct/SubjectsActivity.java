/*
 * Lists single-product subjects by title and opens the one that is tapped. onCreate adds a
 * RecyclerView with a TextRowsAdapter to fragment_container, then observes getSubjectList on an
 * activity-scoped ApiSpDataManagerKt. On Success, show() refills a subjects list whose indexes
 * match the title rows. openSubject maps a tapped position back to a subject and its id.
 */
package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt;
import com.draleren.expressnews.kotlin.repository.net.NetResult;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.model4.SubjectInfo;
import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;

/**
 * The single-product subjects ("/event/list"): their titles; a tap opens the subject.
 */
public class SubjectsActivity extends SlideBackAppCompatActivity {

    /**
     * Filled together with the adapter's titles, in the same order, so a row index is also an
     * index here.
     */
    private final TextRowsAdapter rows = new TextRowsAdapter();
    private final List<SubjectInfo> subjects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_titled_screen);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.subjects);

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(rows);
        ((android.view.ViewGroup) findViewById(R.id.fragment_container)).addView(list);

        ApiSpDataManagerKt api = new ViewModelProvider(this).get(ApiSpDataManagerKt.class);
        // Only the first page is requested, with 20 subjects; this screen loads no further pages.
        api.getSubjectList(1, 20).observe(this, result -> {
            // Any other result, including an error, leaves the list as it was.
            if (result instanceof NetResult.Success) {
                show(((NetResult.Success<ArrayList<SubjectInfo>>) result).getData());
            }
        });
    }

    private void show(List<SubjectInfo> loaded) {
        // Cleared first so that a later result replaces the rows; a null result leaves an empty
        // list.
        subjects.clear();
        List<String> titles = new ArrayList<>();
        if (loaded != null) {
            for (SubjectInfo subject : loaded) {
                subjects.add(subject);
                titles.add(subject.getTitle());
            }
        }
        rows.setRows(titles, this::openSubject);
    }

    private void openSubject(int position) {
        // The range check drops a position that matches no subject, such as -1, which the adapter
        // reports for a row it cannot place.
        if (position >= 0 && position < subjects.size()) {
            SubjectInfo subject = subjects.get(position);
            // A positive subjectId is used first; otherwise getId is used. For example, subjectId
            // 0 and id 57 open subject 57.
            int id = subject.getSubjectId() > 0 ? subject.getSubjectId() : subject.getId();
            DeepLinkRouter.openSubjectDetail(this, id, subject.getTitle());
        }
    }
}

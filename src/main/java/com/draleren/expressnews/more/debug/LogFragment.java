/*
 * Shows the stored analytics event records as one block of text, and can export that text.
 * onViewCreated loads the records on an IO thread and renderLogs turns them into logText on the
 * main thread. A bus subscription clears that text or exports it: the export writes logText to a
 * cache file and shares the file, or shares the raw text if the write fails. The loading dialog is
 * created in onCreateView and must exist before onViewCreated shows it. Every subscription is
 * disposed in onDestroyView, so no callback touches the binding after the view is gone.
 */
package com.draleren.expressnews.more.debug;

import app.history.model.GaLog;

import app.toast.ToastUtils;

import app.format.DateFormatter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.belvonor.android.databinding.FragmentLogBinding;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.dataengine.common.EventLogger;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import mainthread.MainSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import bus.RxBus;
import schedulers.IoSchedulers;

public class LogFragment extends Fragment {

    /**
     * Built text of the last load; null until renderLogs runs and empty after a clear event, and
     * export refuses both.
     */
    private String logText;
    private Disposable logDisposable;
    private Disposable exportDisposable;
    private Disposable eventDisposable;
    private FragmentLogBinding binding;
    private LoadingDialog loadingDialog;


    /**
     * Takes no arguments, so the fragment needs no Bundle to restore its state.
     */
    public static LogFragment newInstance() {
        LogFragment fragment = new LogFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLogBinding.inflate(inflater, container, false);
        // Created here rather than in onViewCreated, because onViewCreated calls show() on it
        // straight away.
        loadingDialog = LoadingDialog.create(getContext());
        loadingDialog.setMessage("loading...");
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Disposal comes before super so that a load, export or bus callback arriving late cannot
        // write to a binding that no longer has a view.
        if (logDisposable != null && !logDisposable.isDisposed()) logDisposable.dispose();
        if (exportDisposable != null && !exportDisposable.isDisposed()) exportDisposable.dispose();
        if (eventDisposable != null && !eventDisposable.isDisposed()) eventDisposable.dispose();
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingDialog.show();
        // Any earlier load is disposed first so two loads never race to fill logText; the work
        // runs on IO while results come back on the main thread, because renderLogs and
        // onLoadError change views.
        if (logDisposable != null && !logDisposable.isDisposed()) logDisposable.dispose();
        logDisposable = EventLogger.getInstance(requireContext()).loadAll()
                .subscribeOn(IoSchedulers.get())
                .observeOn(MainSchedulers.get())
                .subscribe(this::renderLogs, this::onLoadError);
        if (eventDisposable != null && !eventDisposable.isDisposed()) eventDisposable.dispose();
        // Bus events are observed on the main thread because onEvent changes views and may start
        // an export.
        eventDisposable = RxBus.getInstance().events()
                .observeOn(MainSchedulers.get())
                .subscribe(this::onEvent, Throwable::printStackTrace);
    }

    /**
     * Each item is cast to GaLog and null items are skipped. Every record gets a timestamp and a
     * block that is either screen-style or event-style, followed by its dimensions; a second block
     * with value and extra is added only when value is non-empty. An empty list still hides the
     * empty tip and shows an empty content view.
     */
    private void renderLogs(List logs) throws Throwable {
        loadingDialog.dismiss();
        StringBuilder sb = new StringBuilder();
        String dateStr;
        GaLog log;
        for (Object obj : logs) {
            log = (GaLog) obj;
            if (log == null) continue;
            dateStr = DateFormatter.format(log.getTime(), "yyyy-MM-dd HH:mm:ss");
            sb.append(dateStr);

            // Example: category "pt_page_view", label "Home", empty value gives the date, then
            // "\n******** GA Screen Log Start ********\nscreen name: Home\n", then the dimensions,
            // then "\n******** GA Log end ********\n\n".
            if (TextUtils.equals(log.getCategory(), "pt_page_view")) {
                sb.append("\n******** GA Screen Log Start ********");
                sb.append("\nscreen name: ");
                sb.append(log.getLabel());
            } else {
                sb.append("\n******** GA Log Start ********");
                sb.append("\ncategory: ");
                sb.append(log.getCategory());
                sb.append("\naction: ");
                sb.append(log.getAction());
                sb.append("\nlabel: ");
                sb.append(log.getLabel());
            }
            sb.append("\n");
            sb.append(log.getDimensions());
            sb.append("\n******** GA Log end ********\n");

            if (!TextUtils.isEmpty(log.getValue())) {
                sb.append("\n******** Firebase Log Start ********");
                sb.append("\nevent name: ");
                sb.append(log.getValue());
                sb.append("\n");
                sb.append(log.getExtra());
                sb.append("\n******** Firebase Log end ********\n\n");
            } else {
                sb.append("\n");
            }
        }
        logText = sb.toString();
        binding.tipsEmpty.setVisibility(View.GONE);
        binding.content.setVisibility(View.VISIBLE);
        binding.content.setText(logText);
    }

    /**
     * On a load failure the empty tip replaces the content and logText keeps its earlier value,
     * which may be null.
     */
    private void onLoadError(Throwable err) throws Throwable {
        loadingDialog.dismiss();
        binding.tipsEmpty.setVisibility(View.VISIBLE);
        binding.content.setVisibility(View.GONE);
    }

    private void onEvent(Object obj) throws Throwable {
        // Clearing resets only the in-memory text and the view; nothing here removes records from
        // the logger's store.
        if (obj instanceof ClearLogEvent) {
            logText = "";
            binding.tipsEmpty.setVisibility(View.VISIBLE);
            binding.content.setText("");
        } else if (obj instanceof ExportLogEvent) {
            exportLog();
        }
    }

    private void exportLog() {
        // A detached fragment has no context for the toast, cache directory or chooser, so the
        // export stops here.
        if (getContext() == null) return;
        if (TextUtils.isEmpty(logText)) {
            ToastUtils.showBottomCustomToast("暂无数据");
            return;
        }
        loadingDialog.show();
        // A newer export replaces any unfinished one, so only one file write and share chooser is
        // in flight at a time.
        if (exportDisposable != null && !exportDisposable.isDisposed()) exportDisposable.dispose();
        exportDisposable = Observable.create(this::prepareLogFile)
                .subscribeOn(IoSchedulers.get())
                .observeOn(MainSchedulers.get())
                .subscribe(this::shareLogFile, this::shareLogText);
    }

    /**
     * Runs on the IO scheduler. A null or missing file becomes an error, which sends the
     * subscriber to shareLogText instead of shareLogFile.
     */
    private void prepareLogFile(ObservableEmitter<File> emitter) throws Throwable {
        File file = writeLogToCache(getContext());
        if (file != null && file.exists()) {
            emitter.onNext(file);
        } else {
            emitter.onError(new Exception("File not exists!"));
        }
    }

    private void shareLogFile(File file) throws Throwable {
        loadingDialog.dismiss();
        Uri uri;
        // API 22 and below accept a plain file Uri. Newer versions go through FileProvider, whose
        // authority string must match a provider declared for the app.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(getContext(), "au.com.belvonor.android.fileProvider", file);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/*");
        startActivity(Intent.createChooser(shareIntent, "debuglog"));
    }

    /**
     * Fallback for a failed file write: the error is ignored and the same logText is sent inline
     * as plain text.
     */
    private void shareLogText(Throwable err) throws Throwable {
        loadingDialog.dismiss();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, logText);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "debuglog"));
    }

    /**
     * Overwrites ga_log.txt in the app cache directory with the UTF-8 bytes of logText on each
     * export. An IOException is printed and turned into a null return.
     */
    private File writeLogToCache(@NonNull Context context) {
        try {
            File logFile = new File(context.getCacheDir(), "ga_log.txt");
            try (BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(logFile))) {
                fos.write(logText.getBytes(StandardCharsets.UTF_8));
            }
            return logFile;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

}

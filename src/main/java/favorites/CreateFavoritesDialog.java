/*
 * Shows a dialog that creates a favorites folder from a typed name and a public/private switch.
 * Confirm builds an Album2 and calls one of two create requests, depending on whether a content
 * was given. The request runs on the IO scheduler, and its result comes back on the main thread.
 * On success, the new folder is posted as a GuideEvent and the dialog closes. On failure, the
 * confirm button is enabled again and a toast explains. Closing the dialog disposes any request
 * still running.
 */
package favorites;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.belvonor.android.databinding.PopLayoutCreateFavoritesBinding;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AlbumContentItem;
import com.draleren.expressnews.dataengine.user.model.ContentRef;

import app.toast.ToastUtils;
import app.user.UserApi;
import bus.EventDispatcher;
import event.GuideEvent;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

/**
 * The "new favorites folder" dialog: a name and a private switch. Confirm creates the folder (with
 * the given content already in it, when the dialog was opened for a content) and posts a
 * GuideEvent with the new folder, which the folder pickers listen for.
 */
public class CreateFavoritesDialog {
    private final Context context;
    private final ContentRef content;
    private final PopLayoutCreateFavoritesBinding binding;
    private final Dialog dialog;
    private Disposable request;

    public CreateFavoritesDialog(Context context) {
        this(context, null);
    }

    /**
     * A null content means a folder is created empty through createAlbum. Otherwise the folder is
     * created with that content already in it.
     */
    public CreateFavoritesDialog(Context context, ContentRef content) {
        this.context = context;
        this.content = content;
        binding = PopLayoutCreateFavoritesBinding.inflate(LayoutInflater.from(context));
        binding.tvTitle.setText("新建收藏夹");
        binding.editView.setHint("收藏夹名称");
        binding.showState.setText("公开");
        binding.showStateDesc.setText("关闭后只有自己能看到");
        // The switch starts on, meaning public. onConfirmClick stores the opposite of the switch
        // as the private flag.
        binding.showSwitch.setChecked(true);
        binding.tvConfirm.setEnabled(false);
        binding.editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is usable only when the trimmed text is non-empty; for example, "   "
                // leaves it disabled.
                binding.tvConfirm.setEnabled(s.toString().trim().length() > 0);
            }
        });
        binding.tvCancle.setOnClickListener(v -> dismiss());
        binding.tvConfirm.setOnClickListener(this::onConfirmClick);

        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(true);
        dialog.setContentView(binding.getRoot());
        // Disposing the pending request here keeps onCreated and the error handler from running
        // after the dialog is gone.
        dialog.setOnDismissListener(d -> {
            if (request != null) {
                request.dispose();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Sets the dialog width to 80% of the screen width, for example 864 px on a 1080 px
            // wide display.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(lp);
        }
    }

    private void onConfirmClick(View view) {
        // The text is checked again here because the watcher only disables the button and does not
        // stop this method from being called with a blank name.
        String title = binding.editView.getText() == null ? "" : binding.editView.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Album2 album = new Album2();
        album.setTitle(title);
        album.setPrivate(!binding.showSwitch.isChecked());
        Observable<ApiResponse2<Album2>> call;
        if (content != null) {
            AlbumContentItem item = new AlbumContentItem();
            item.album = album;
            item.content = content;
            call = UserApi.getInstance().createAlbumWithContent(item);
        } else {
            call = UserApi.getInstance().createAlbum(album);
        }
        // Turned off while the request runs so a second tap cannot send a duplicate create. Both
        // failure paths turn it back on.
        binding.tvConfirm.setEnabled(false);
        // The request is kept in a field so the dismiss listener can dispose it. observeOn the
        // main thread lets both callbacks change views.
        request = call.subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onCreated, error -> {
                    binding.tvConfirm.setEnabled(true);
                    ToastUtils.showBottomSimpleToast("创建失败，请稍后重试");
                });
    }

    private void onCreated(ApiResponse2<Album2> response) {
        // Success requires both the success flag and a non-null folder. Any other response is
        // treated as a failure.
        if (response.isSuccess() && response.getData() != null) {
            EventDispatcher.getInstance().post(new GuideEvent(response.getData()));
            dismiss();
        } else {
            binding.tvConfirm.setEnabled(true);
            // The server's tips text is shown when present; otherwise a fixed fallback message is
            // used.
            ToastUtils.showBottomSimpleToast(TextUtils.isEmpty(response.getTips()) ? "创建失败，请稍后重试" : response.getTips());
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

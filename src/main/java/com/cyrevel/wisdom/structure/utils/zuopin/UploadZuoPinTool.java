/*
 * Uploads a user's works and then opens sharing for them. uploadTxt sends text through
 * UploadBianEntry and, on success, shares it with ShareTool. uploadMedia uploads a picture, audio
 * or video file through UploadTool while a loading dialog shows progress. rename then asks for a
 * title, and commitData records the file URL with WoDeCommitEntry before sharing. The
 * isLoadingDialogShow flag links the media upload to its dialog, so a dialog the user has closed
 * stops the naming step.
 */
package com.cyrevel.wisdom.structure.utils.zuopin;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.entry.UploadBianEntry;
import com.cyrevel.wisdom.entry.WoDeCommitEntry;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;

public class UploadZuoPinTool {
    /**
     * Set when uploadMedia shows its dialog and cleared by that dialog's dismiss listener; read
     * when the upload completes to decide whether to ask for a name.
     */
    private boolean isLoadingDialogShow;

    //上传文本
    public interface OnUploadListener {
        void onUploadTxt(boolean scuess, String url, String text);
    }

    public interface OnCommitListener {
        void onCommit(boolean scuess, String type);
    }

    //上传txt
    public interface OnUploadTxtListener {
        void onUploadTxt(boolean scuess);
    }

    /**
     * Builds a type 3 bean whose content and fileUrl hold the same value; a type of "text" makes
     * ShareTool render the content to an image before sharing.
     */
    public ShareBean createShareBean(String txt, String type, String content) {
        ShareBean shareBean = new ShareBean();
        shareBean.setType(3);
        shareBean.setContent(content);
        shareBean.setFileUrl(content);
        shareBean.setShareText(txt);
        shareBean.setFileType(type);
        return shareBean;
    }

    /**
     * Builds a type 4 bean keyed by recordId; fileType stays unset, so ShareTool sends it straight
     * to the share activity.
     */
    public ShareBean createShareBeanPeiyin(String txt, String content, String recordId) {
        ShareBean shareBean = new ShareBean();
        shareBean.setType(4);
        shareBean.setFileUrl(content);
        shareBean.setShareText(txt);
        shareBean.setRecordId(recordId);
        return shareBean;
    }

    /**
     * 保存文字
     */
    public void uploadTxt(final Activity activity, String userId, final String title, final String content, final String textType, String needCode, String workBookId, final String bookName,
                          final OnUploadTxtListener listener) {
        // On success the listener is told first, then a success toast shows and a type 3 bean
        // carrying the text type and book is handed to ShareTool with no share listener.
        UploadBianEntry bianICameraPresenter = new UploadBianEntry(activity, new UploadBianEntry.UploadBianListener() {
            @Override
            public void onScuess(String serviceObj, String errorMessage) {
                if (listener != null) {
                    listener.onUploadTxt(true);
                }
                ToastUtils.show("上传成功");

                ShareBean shareBean = createShareBean(title, textType, content);
                shareBean.setBookId(workBookId);
                shareBean.setBookName(bookName);
                ShareTool shareTool = new ShareTool();
                shareTool.share(activity, shareBean, null);
            }

            @Override
            public void onfault(String errorCode, String data) {
                if (listener != null) {
                    listener.onUploadTxt(false);
                }
                ToastUtils.show("上传失败");
            }
        });
        // The upload request starts only here, after both callbacks are in place; the arguments go
        // to UploadBianEntry unchanged.
        bianICameraPresenter.upload(userId, title, content, textType, needCode, workBookId);
    }

    //设置名称
    public void rename(final Activity activity, final String userId, final String workBookId, final String bookName, final String type, final String content, final LoadingDialog loadingDialog, final OnCommitListener onCommitListener) {
        // autoDismiss(false) keeps the dialog open when the input callback rejects an empty name,
        // so the user sees the toast and can retry. Cancel and a valid name close it explicitly,
        // and touching outside does not close it.
        new MaterialDialog.Builder(activity)
                .title("输入名称")
                .contentColor(Color.parseColor("#000000"))
                .titleColor(Color.parseColor("#000000"))
                .inputType(InputType.TYPE_CLASS_TEXT)
                .autoDismiss(false)
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .input("", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (TextUtils.isEmpty(input)) {
                            ToastUtils.show("请输入名称");
                        } else {
                            // content here is the uploaded file URL from uploadMedia; it is passed
                            // on as commitData's fileUrl, while the typed text becomes the title.
                            commitData(activity, userId, workBookId, bookName, type, input.toString(), content, loadingDialog, onCommitListener);
                            dialog.dismiss();
                        }
                    }
                }).show().setCanceledOnTouchOutside(false);
    }

    //上传图画 音频 视频
    public void uploadMedia(final Activity activity, final String userId, String path, final String workBookId, final String bookName, final String type, final OnCommitListener onCommitListener) {
        // Tapping the background cannot close this dialog, but the back key can, and that
        // dismissal clears isLoadingDialogShow.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCanClickBGDismiss(false);
        loadingDialog.setCanBackClickDismiss(true);
        loadingDialog.show();
        isLoadingDialogShow = true;
        UploadTool uploadTool = new UploadTool();
        uploadTool.uploadFile3(path, new UploadTool.UploadListener() {
            @Override
            public void onUpload(final boolean scuess, String path, final String fileUrl) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before the flag is read; a name is asked for
                        // only if the upload succeeded and the flag still says the dialog was
                        // open.
                        loadingDialog.dismiss();
                        if (scuess) {
                            // skip renaming if the user cancelled the loading dialog
                            if (isLoadingDialogShow) {
                                rename(activity, userId, workBookId, bookName, type, fileUrl, loadingDialog, onCommitListener);
                            }
                        } else {
                            ToastUtils.show("上传失败");
                        }
                    }
                });
            }

            @Override
            public void onUploading(final int pro) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is capped for display, so 100 shows as 99% and the dialog
                            // never reads 100%.
                            loadingDialog.setText((pro >= 100 ? 99 : pro) + "%");
                        }
                    });
                }
            }
        });
        // Any dismissal, including the one in the completion callback, clears the flag.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isLoadingDialogShow = false;
            }
        });

    }

    private void commitData(final Activity activity, String userId, final String bookId, final String bookName, final String type, final String title, final String fileUrl, final LoadingDialog loadingDialog, final OnCommitListener onCommitListener) {
        // An empty URL skips the server call and reports failure on the UI thread.
        if (!TextUtils.isEmpty(fileUrl)) {
            WoDeCommitEntry woDeCommitPresenter = new WoDeCommitEntry(activity, new WoDeCommitEntry.UploadCommitListener() {
                @Override
                public void onScuess(final String code, String serviceObj) {
                    // Only a code of "0" is acted on: on the UI thread, the share flow opens, a
                    // success toast shows and onCommit(true, type) fires.
                    if (TextUtils.equals(code, "0")) {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextUtils.equals(code, "0")) {
                                        ShareBean shareBean = createShareBean(title, type, fileUrl);
                                        shareBean.setBookId(bookId);
                                        shareBean.setBookName(bookName);
                                        ShareTool shareTool = new ShareTool();
                                        shareTool.share(activity, shareBean, null);
                                        ToastUtils.show("上传成功");
                                        // onCommitListener is called without a null check here and
                                        // in the failure paths, so callers must supply one.
                                        onCommitListener.onCommit(true, type);
                                    } else {
                                        ToastUtils.show("上传失败-" + serviceObj);
                                        onCommitListener.onCommit(false, type);
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onfault(String errorCode, final String data) {
                    // Failure is reported on the UI thread, with the server's data appended to the
                    // toast.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onCommitListener.onCommit(false, type);
                            ToastUtils.show("上传失败-" + data);
                        }
                    });
                }
            });
            // The commit request sends the typed title, the uploaded URL, the type and the book
            // id; its reply arrives through the callbacks above.
            woDeCommitPresenter.commit(userId, title, fileUrl, type, "", bookId);
        } else {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCommitListener.onCommit(false, type);
                        ToastUtils.show("上传失败");
                    }
                });
            }
        }
    }

}

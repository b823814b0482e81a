/*
 * Collects a support request made of a title, a description, a contact email and picked images,
 * and submits it through the FeedbackHolder presenter. Every text change reruns isFormValid. The
 * done button in the title bar is enabled only when all three fields are filled, title and
 * description have no match of the emoji pattern, and the email passes StringUtils.isEmail. Picked
 * paths live in imageList: the add slot opens PhoneAlbumActivity with the current paths joined by
 * "@@@", onActivityResult rebuilds the list from the returned "imgs" extra, and refreshImageSlots
 * redraws the slots and count after each change. On submit, a connected device selects
 * submitWithDevice instead of submit, and either path ends in a success dialog that closes the
 * page.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Api.vava.feedback.FeedbackBody;
import com.android.commonbase.Utils.Utils.StringUtils;
import com.android.commonbase.core.log.LogTag;
import com.android.commonbase.core.log.Logger;
import com.android.commonbase.core.callback.common.Callback;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.UI.RoadBook.PhoneAlbumActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.calnobex.dashcam.helper.FeedbackHelper;
import com.calnobex.dashcam.helper.ImageLoader2;
import com.calnobex.dashcam.helper.PermissionHelper;
import com.calnobex.dashcam.mvp.presenter.FeedbackHolder;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class FeedbackPage<T extends BasePresenter> extends BaseFragment2<T> implements TextWatcher {
    /**
     * The right icon and its clickable container start disabled and are toggled together by
     * afterTextChanged.
     */
    private ImageView titleRightIcon;
    private View titleRightButton;
    private EditText titleEdit;//标题
    private EditText descriptionEdit;//描述
    private EditText mailboxEdit;//邮箱

    //上传图片
    private View imageSlot1;
    private View imageSlot2;
    private View imageSlot3;
    private View imageSlot4;
    /**
     * Slot that opens the album; hidden when exactly four images are held.
     */
    private View addImageSlot;
    private TextView imageCountText;
    private View deleteButton1;
    private View deleteButton2;
    private View deleteButton3;
    private View deleteButton4;

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;

    /**
     * Ordered image paths: index i is shown in slot i+1. The add slot only opens the album while
     * fewer than four are held, and each album result replaces the whole list.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    public FeedbackPage(Activity activity) {
        super(activity, activity, true);
    }

    @Override
    public void initData() {

    }

    /**
     * Loads each path into the ImageView at the same index; entries past the fourth match no case
     * and are skipped.
     */
    private void showImages(ArrayList<String> images) {
        for (int i = 0; i < images.size(); i++) {
            switch (i) {
                case 0:
                    ImageLoader2.loadImage(getContext(), images.get(i), imageView1);
                    break;
                case 1:
                    ImageLoader2.loadImage(getContext(), images.get(i), imageView2);
                    break;
                case 2:
                    ImageLoader2.loadImage(getContext(), images.get(i), imageView3);
                    break;
                case 3:
                    ImageLoader2.loadImage(getContext(), images.get(i), imageView4);
                    break;
            }
        }
    }

    private void updateImageCount(int count) {
        // Shows the count against the fixed limit of four, e.g. two images give "2/4".
        imageCountText.setText(count + "/4");
    }

    /**
     * For N images, slots 1 to N are shown and the rest hidden, e.g. 3 images show slots 1-3, hide
     * slot 4 and keep the add slot. At 4 the add slot is hidden. Slots are only toggled, and every
     * thumbnail is reloaded by showImages, so after a removal each remaining path lands in its new
     * slot.
     */
    private void refreshImageSlots() {
        // An empty list returns before showImages, so the hidden ImageViews keep their old
        // pictures until they are loaded again.
        if (imageList == null || imageList.size() <= 0) {
            imageSlot1.setVisibility(View.GONE);
            imageSlot2.setVisibility(View.GONE);
            imageSlot3.setVisibility(View.GONE);
            imageSlot4.setVisibility(View.GONE);
            addImageSlot.setVisibility(View.VISIBLE);
            updateImageCount(0);
            return;
        }

        switch (imageList.size()) {
            case 1:
                imageSlot1.setVisibility(View.VISIBLE);
                imageSlot2.setVisibility(View.GONE);
                imageSlot3.setVisibility(View.GONE);
                imageSlot4.setVisibility(View.GONE);
                addImageSlot.setVisibility(View.VISIBLE);
                break;
            case 2:
                imageSlot1.setVisibility(View.VISIBLE);
                imageSlot2.setVisibility(View.VISIBLE);
                imageSlot3.setVisibility(View.GONE);
                imageSlot4.setVisibility(View.GONE);
                addImageSlot.setVisibility(View.VISIBLE);
                break;
            case 3:
                imageSlot1.setVisibility(View.VISIBLE);
                imageSlot2.setVisibility(View.VISIBLE);
                imageSlot3.setVisibility(View.VISIBLE);
                imageSlot4.setVisibility(View.GONE);
                addImageSlot.setVisibility(View.VISIBLE);
                break;
            case 4:
                imageSlot1.setVisibility(View.VISIBLE);
                imageSlot2.setVisibility(View.VISIBLE);
                imageSlot3.setVisibility(View.VISIBLE);
                imageSlot4.setVisibility(View.VISIBLE);
                addImageSlot.setVisibility(View.GONE);//不允许再加
                break;
        }
        showImages(imageList);
        updateImageCount(imageList.size());
    }

    /**
     * Checks stop at the first failure: empty fields, then the emoji pattern on title and
     * description, then the email format. The email is checked here as typed, while submission
     * trims it first.
     */
    private boolean isFormValid() {
        String mailbox = mailboxEdit.getText().toString();

        //判断邮箱，标题，描述
        if (hasEmptyInput(titleEdit, descriptionEdit, mailboxEdit)) {
            return false;
        }

        //表情规则
        final String RegexEmoji = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";
        // Compiled again on each call, which happens on every keystroke in any of the three
        // fields. find() rejects the text if any single character anywhere matches.
        Pattern p = Pattern.compile(RegexEmoji, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        //标题是否含表情图标
        if (p.matcher(titleEdit.getText()).find()) {
            return false;
        }
        if (p.matcher(descriptionEdit.getText()).find()) {
            return false;
        }
        //校验邮箱格式
        if (!StringUtils.isEmail(mailbox)) {
            return false;
        }
        return true;
    }

    public String getImagePaths() {
        try {
            StringBuffer buffer = new StringBuffer();
            if (imageList != null) {
                for (String item : imageList) {
                    // The separator is written only between items, never before the first or after
                    // the last.
                    if (buffer.length() == 0) {
                        buffer.append(item);
                    } else {
                        buffer.append("@@@");
                        buffer.append(item);
                    }
                }
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void initViews() {
        titleRightIcon = findView(R.id.iv_title_right);
        titleRightButton = findView(R.id.ll_title_right);
        // Submission is blocked until validation passes; afterTextChanged is the only place that
        // re-enables it.
        titleRightIcon.setEnabled(false);
        titleRightButton.setEnabled(false);
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        titleBar.setRightIcon(getContext().getResources().getDrawable(R.drawable.seliv_btn_title_done));
        titleBar.setTitle(getContext().getResources().getString(R.string.mycenter_fb_contact_support));

        titleEdit = findView(R.id.titleEt);
        descriptionEdit = findView(R.id.describleEt);
        mailboxEdit = findView(R.id.mailboxEt);
        titleEdit.addTextChangedListener(this);
        descriptionEdit.addTextChangedListener(this);
        mailboxEdit.addTextChangedListener(this);

        imageSlot1 = findView(R.id.fl_image_1);
        imageSlot2 = findView(R.id.fl_image_2);
        imageSlot3 = findView(R.id.fl_image_3);
        imageSlot4 = findView(R.id.fl_image_4);
        addImageSlot = findView(R.id.fl_image_add);
        imageCountText = findView(R.id.tv_image_count);

        deleteButton1 = findView(R.id.img_delete_1);
        deleteButton2 = findView(R.id.img_delete_2);
        deleteButton3 = findView(R.id.img_delete_3);
        deleteButton4 = findView(R.id.img_delete_4);
        imageView1 = findView(R.id.image_feedback_1);
        imageView2 = findView(R.id.image_feedback_2);
        imageView3 = findView(R.id.image_feedback_3);
        imageView4 = findView(R.id.image_feedback_4);

        UserInfoBean userInfoBean = AppDataManager.getInstance(getContext()).getUserInfo();
        if (userInfoBean != null) {
            // Prefills the contact field with the account. The text watcher was already added
            // above, so this setText triggers validation on the prefilled value right away.
            mailboxEdit.setText(userInfoBean.getUserAccount());
        }
    }

    @Override
    public void bindListeners() {
        // The title bar's right button, the four delete buttons and the add slot all route to
        // onClick, which dispatches by view id.
        titleBar.setRightListener(this);
        deleteButton1.setOnClickListener(this);
        deleteButton2.setOnClickListener(this);
        deleteButton3.setOnClickListener(this);
        deleteButton4.setOnClickListener(this);
        addImageSlot.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three fields share this watcher, so the whole form is rechecked whichever field
        // changed.
        if (isFormValid()) {
            titleRightIcon.setEnabled(true);
            titleRightButton.setEnabled(true);
        } else {
            titleRightIcon.setEnabled(false);
            titleRightButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_right:
                try {
                    EventTracker.trackHelpFeedbackSubmit();

                    // The tracking event fires before the network check, so it is recorded even
                    // when an offline submit is abandoned.
                    if (!checkNetwork()) {
                        return;
                    }
                    // Values are trimmed only for sending; validation ran on the untrimmed text.
                    final String description = descriptionEdit.getText().toString().trim();
                    final String title = titleEdit.getText().toString().trim();
                    final String contact = mailboxEdit.getText().toString().trim();

                    FeedbackBody.DetailJson detailJson = FeedbackHelper.buildFeedbackDetail(getContext());

                    // Both branches send the same fields, the same "C101" label and the live
                    // imageList. They differ only in the presenter method chosen by device
                    // connection.
                    if (isDeviceConnected()) {
                        ((FeedbackHolder) presenter).submitWithDevice(description, contact, title, "C101", detailJson, imageList, new Callback() {
                            @Override
                            public void onResult(Object data) {
                                showSuccessDialog(new Callback() {
                                    @Override
                                    public void onResult(Object data) {
                                        closePage();
                                    }
                                });
                            }
                        });
                    } else {
                        ((FeedbackHolder) presenter).submit(description, contact, title, "C101", detailJson, imageList, new Callback() {
                            @Override
                            public void onResult(Object data) {
                                showSuccessDialog(new Callback() {
                                    @Override
                                    public void onResult(Object data) {
                                        closePage();
                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case R.id.img_delete_1:
                // Removing shifts later paths down one index, and refreshImageSlots then reloads
                // each thumbnail into its new slot. For example, deleting slot 1 of [a, b, c]
                // leaves [b, c] shown in slots 1-2.
                if (!imageList.isEmpty()) {
                    imageList.remove(0);
                    refreshImageSlots();
                }
                break;
            case R.id.img_delete_2:
                imageList.remove(1);
                refreshImageSlots();
                break;
            case R.id.img_delete_3:
                imageList.remove(2);
                refreshImageSlots();
                break;
            case R.id.img_delete_4:
                imageList.remove(3);
                refreshImageSlots();
                break;
            case R.id.fl_image_add:
                // Opens the album only while fewer than four images are held, and stops here if
                // the storage permission check returns false.
                if (imageList != null && imageList.size() < 4) {
                    if (!PermissionHelper.checkStoragePermission(getActivity(), getContext())) {
                        return;
                    }
                    PhoneAlbumActivity.start(getActivity(), getImagePaths(), true);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored and the current list is kept.
        if (resultCode == Activity.RESULT_OK) {
            try {
                String images = data.getStringExtra("imgs");

                Logger.log("-----------imgs:" + images, LogTag.DEFAULT);
                if (TextUtils.isEmpty(images)) {
                    return;
                }

                // The returned string is taken as the full selection, so the list is cleared and
                // rebuilt. A string without "@@@" is a single path. Otherwise the parts are added
                // in order with duplicates dropped, e.g. "a@@@b@@@a" gives [a, b].
                if (!images.contains("@@@")) {
                    imageList.clear();
                    if (!imageList.contains(images)) {
                        imageList.add(images);
                    }
                } else {
                    String[] listValues = images.split("@@@");
                    imageList.clear();
                    for (int i = 0; i < listValues.length; i++) {
                        if (!imageList.contains(listValues[i])) {
                            imageList.add(listValues[i]);
                        }
                    }
                }
                refreshImageSlots();
                Logger.log("-----------images size:" + imageList.size(), LogTag.DEFAULT);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}

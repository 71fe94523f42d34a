/*
 * Lets a teacher compose a class notice with a title, body, expiry date, language, one optional
 * attachment, a reply mode and an optional recipient list, then hands the assembled data to
 * NoticePreviewActivity. onCreate binds the widgets and caps input lengths. When the launching
 * intent carries extras, it also refills the form from the draft held in NoticeStore and from
 * recipients saved in preferences, keeping only those still in the class. onCheckedChanged keeps
 * the reply modes consistent: no-reply, signature and authorization each exclude every other mode,
 * while single choice, multiple choice and free reply may be combined. collectForm copies the
 * widgets into the flag fields and into NoticeEntity, StudentDetail, Lesson and NoticeOption
 * objects, validates them and starts the preview. onActivityResult handles what returns from the
 * preview, the recipient picker and the attachment sources, and the static
 * HmApplication.isDraftEdit records whether the screen was opened on a draft.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.ClassMemberDao;
import com.ixvito.joyschool.teacher.database.NoticeStore;
import com.ixvito.joyschool.teacher.model.Lesson;
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.model.NoticeEntity;
import com.ixvito.joyschool.teacher.model.NoticeOption;
import com.ixvito.joyschool.teacher.model.StudentDetail;
import com.ixvito.joyschool.teacher.parse.ClassAndMemberJson;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.FileUtils;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.ixvito.joyschool.teacher.view.OptionPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发通知
 */
public class NoticeAddActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * 是否需要家长签名
     */
    private int                    verifyFlag;
    /**
     * 是否需要家长授权
     */
    private int                    authorizationFlag;
    /**
     * 是否无需家长回复
     */
    private int                    noReplyFlag;
    /**
     * 自由回复
     */
    private int                    freeReplyFlag;
    /**
     * 是否需要家长单选
     */
    private int                    singleSelectFlag;
    /**
     * 是否需要家长多选
     */
    private int                    multiSelectFlag;
    /**
     * 上传的文件路径
     */
    private String                 attachPath;
    /**
     * 是否上传文件标示
     */
    private int                    attachFlag;
    /**
     * 日期选择器弹出框
     */
    private static final int       DATE_DIALOG_ID   = 1;
    /**
     * 签名、授权说明按钮
     */
    private Button                 verifyButton, authButton;
    /**
     * 下一步按钮
     */
    private Button                 nextButton;
    /**
     * 通知标题、通知内容输入框
     */
    private EditText               titleEdit, contentEdit;
    /**
     * 通知有效期、语言显示
     */
    TextView                       validityText, languageText;
    /**
     * 通知有效期、语言选择
     */
    private LinearLayout           validityLayout, languageLayout;
    /**
     * 通知标题
     */
    private String                 titleText;
    /**
     * 通知内容
     */
    private String                 contentText;
    /**
     * 通知有效期
     */
    private String                 validityValue;
    /**
     * 通知限定语言
     */
    int                  languageCode;
    /**
     * 通知选项内容布局
     */
    private View                   singleSelectLayout, multiSelectLayout, freeReplyLayout;
    /**
     * Single-choice editors: the prompt is capped at 80 characters and each of the four options at
     * 40 in onCreate, and collectForm maps them to option orders 1 to 4.
     */
    private EditText               singleDescribeEdit, singleQuestionOneEdit, singleQuestionTwoEdit, singleQuestionThreeEdit,
            singleQuestionFourEdit;
    /**
     * Multiple-choice editors: the prompt is capped at 80 characters and each of the eight options
     * at 40, and collectForm maps them to option orders 1 to 8.
     */
    private EditText               multiDescribeEdit, multiQuestionOneEdit, multiQuestionTwoEdit, multiQuestionThreeEdit,
            multiQuestionFourEdit, multiQuestionFiveEdit, multiQuestionSixEdit, multiQuestionSevenEdit, multiQuestionEightEdit;
    /**
     * Free-reply prompt editor; onCreate gives it no length cap, unlike the other editors.
     */
    private EditText               freeDescribeEdit;
    /**
     * 通知选项
     */
    private String                 singleDescribeText, singleQuestionOneText, singleQuestionTwoText, singleQuestionThreeText,
            singleQuestionFourText;
    /**
     * Snapshots of the multiple-choice editors taken by collectForm; the validation and the option
     * rows read these values, not the widgets.
     */
    private String                 multiDescribeText, multiQuestionOneText, multiQuestionTwoText, multiQuestionThreeText,
            multiQuestionFourText, multiQuestionFiveText, multiQuestionSixText, multiQuestionSevenText, multiQuestionEightText;
    /**
     * Snapshot of the free-reply prompt; when free reply is checked and this is non-blank it
     * becomes freeEntity.topic.
     */
    private String                 freeDescribeText;
    /**
     * 草稿对象
     */
    NoticeStore           noticeDao;
    /**
     * Read from preferenceStore in onCreate; it keys every draft lookup in NoticeStore and the
     * class member lookup, and is written to mainEntity.classId.
     */
    int                   classId;
    /**
     * Filled from preferenceStore.getMobile() and written to mainEntity.creatorUid when the notice
     * header is built.
     */
    String                orgId;
    /**
     * 草稿保存语言代码
     */
    private int                    savedLanguageCode;
    /**
     * 通知头部实体类
     */
    NoticeEntity          mainEntity        = null;
    /**
     * Carries the free-reply prompt in topic and the language code in duration; it is passed to
     * the preview as "freeEntity" and stays null until collectForm builds one.
     */
    Lesson                 freeEntity        = null;
    /**
     * 通知体实体类
     */
    StudentDetail           bodyEntity        = null;
    /**
     * 通知选项实体类
     */
    List<NoticeOption> optionEntityList;
    /**
     * The six reply-mode boxes and the recipient box; onCreate registers this activity as their
     * change listener before any draft value is restored.
     */
    private CheckBox               noReplyCheck, verifyCheck, authorizationCheck, freeReplyCheck, singleSelectCheck, multiSelectCheck,
            sendMemberCheck;
    /**
     * Recipient label, rendered as HTML so the selected count can be appended in an orange font.
     */
    private TextView               sendMemberText;
    /**
     * Both popups are created anew on each tap in onClick, so these fields only hold the most
     * recent instance.
     */
    OptionPopupWindow              languagePopup, attachPopup;
    /**
     * 附件
     */
    private TextView               attachNameView, attachSizeView;
    /**
     * Delete icon for the attachment; showAttach makes it visible only after a file passes its
     * checks, and the delete click hides it again.
     */
    private ImageView              attachDeleteButton;
    String                         pendingValue;
    /**
     * 拍照图片的路径
     */
    String                         capturedImagePath;
    /**
     * 是否跳过发送人员选择
     */
    private boolean                skipMemberSelectFlag = false;

    /**
     * 附件选择监听
     */
    private View.OnClickListener   attachClickListener  = new NoticeAddPickListener(this);

    /**
     * Handler for the entries of the language popup; it is built with this activity so that it can
     * act on the form.
     */
    private View.OnClickListener   languageClickListener  = new LanguageClickListener(this);

    /**
     * 选择发送人员
     */
    ArrayList<Member>              selectedPersons      = new ArrayList<Member>();

    /**
     * Reads classId and orgId before the layout is inflated, because the draft restore below needs
     * both. The checkbox listeners are registered before any draft value is applied, so each
     * setChecked(true) during the restore runs onCheckedChanged and greys out the modes that
     * cannot be combined with it, exactly as a tap would.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = preferenceStore.getClassId();
        orgId = preferenceStore.getMobile();
        setContentView(R.layout.view_notice_create);
        // Draft store used below to read the saved body, free-reply text and options for this
        // class.
        noticeDao = new NoticeStore(this);

        setTitleText(getString(R.string.send_notice));
        setLeftText("");
        // The left action goes to ExitClickListener, and the right "save" action to
        // NoticeAddSubmitListener; both are given this activity.
        setLeftClickListener(new ExitClickListener(this));
        setRightText(getString(R.string.save));
        setRightClickListener(new NoticeAddSubmitListener(this));
        // 通知标题
        titleEdit = (EditText) findViewById(R.id.e_title);
        // setMaxLength receives the message to show when input goes past the cap. Titles are
        // capped at 40 characters and content at 1000.
        StringUtil.setMaxLength(NoticeAddActivity.this, titleEdit, 40,
                getString(R.string.more_than_max_length));
        // 通知内容
        contentEdit = (EditText) findViewById(R.id.e_content);
        StringUtil.setMaxLength(NoticeAddActivity.this, contentEdit, 1000,
                getString(R.string.more_than_max_length));
        // 有效期
        validityText = (TextView) findViewById(R.id.t_validity);
        validityLayout = (LinearLayout) findViewById(R.id.ll_validity);
        // Tapping the expiry row opens the date picker through showDialog(DATE_DIALOG_ID) in
        // onClick.
        validityLayout.setOnClickListener(this);
        // 语言
        languageText = (TextView) findViewById(R.id.t_language);
        languageLayout = (LinearLayout) findViewById(R.id.ll_language);
        languageLayout.setOnClickListener(this);
        // 上传文件
        attachNameView = (TextView) findViewById(R.id.t_attach);
        // Tapping the attachment name opens the three-source popup, and the delete icon clears the
        // chosen file.
        attachNameView.setOnClickListener(this);
        attachDeleteButton = (ImageView) findViewById(R.id.i_attach_delete);
        attachDeleteButton.setOnClickListener(this);
        attachSizeView = (TextView) findViewById(R.id.t_attach_size);
        // 无需回复
        noReplyCheck = (CheckBox) findViewById(R.id.c_no_reply);
        // 需要签名
        verifyCheck = (CheckBox) findViewById(R.id.c_verify);
        // 需要授权
        authorizationCheck = (CheckBox) findViewById(R.id.c_authorization);
        // 自由回复
        freeReplyCheck = (CheckBox) findViewById(R.id.c_freedom_reply);
        // 单选、多选
        singleSelectCheck = (CheckBox) findViewById(R.id.c_select_single);
        multiSelectCheck = (CheckBox) findViewById(R.id.c_select_multiterm);
        // 选项
        noReplyCheck.setOnCheckedChangeListener(this);
        authorizationCheck.setOnCheckedChangeListener(this);
        verifyCheck.setOnCheckedChangeListener(this);
        singleSelectCheck.setOnCheckedChangeListener(this);
        freeReplyCheck.setOnCheckedChangeListener(this);
        multiSelectCheck.setOnCheckedChangeListener(this);
        // 选项底部
        nextButton = (Button) findViewById(R.id.b_next);
        // The next button runs collectForm(true). Its caption switches between next and preview in
        // onCheckedChanged when an exclusive mode is toggled.
        nextButton.setOnClickListener(this);
        verifyButton = (Button) findViewById(R.id.b_verify);
        verifyButton.setOnClickListener(this);
        authButton = (Button) findViewById(R.id.b_auth);
        authButton.setOnClickListener(this);
        // 单选内容布局
        singleSelectLayout = (View) findViewById(R.id.i_single);
        // 多选内容布局
        multiSelectLayout = (View) findViewById(R.id.i_multi);
        // 自由回复布局
        freeReplyLayout = (View) findViewById(R.id.i_free);
        // 单选控件
        singleDescribeEdit = (EditText) findViewById(R.id.single_describe);
        // The single-choice prompt gets 80 characters and its options 40 each; the multiple-choice
        // block below uses the same caps.
        StringUtil.setMaxLength(NoticeAddActivity.this, singleDescribeEdit,
                80, getString(R.string.more_than_max_length));
        singleQuestionOneEdit = (EditText) findViewById(R.id.single_question_one);
        StringUtil.setMaxLength(NoticeAddActivity.this, singleQuestionOneEdit,
                40, getString(R.string.more_than_max_length));
        singleQuestionTwoEdit = (EditText) findViewById(R.id.single_question_two);
        StringUtil.setMaxLength(NoticeAddActivity.this, singleQuestionTwoEdit,
                40, getString(R.string.more_than_max_length));
        singleQuestionThreeEdit = (EditText) findViewById(R.id.single_question_three);
        StringUtil.setMaxLength(NoticeAddActivity.this,
                singleQuestionThreeEdit, 40,
                getString(R.string.more_than_max_length));
        singleQuestionFourEdit = (EditText) findViewById(R.id.single_question_four);
        StringUtil.setMaxLength(NoticeAddActivity.this, singleQuestionFourEdit,
                40, getString(R.string.more_than_max_length));
        // 多选控件
        multiDescribeEdit = (EditText) findViewById(R.id.multi_describe);
        StringUtil.setMaxLength(NoticeAddActivity.this, multiDescribeEdit, 80,
                getString(R.string.more_than_max_length));
        multiQuestionOneEdit = (EditText) findViewById(R.id.multi_question_one);
        StringUtil.setMaxLength(NoticeAddActivity.this, multiQuestionOneEdit,
                40, getString(R.string.more_than_max_length));
        multiQuestionTwoEdit = (EditText) findViewById(R.id.multi_question_two);
        StringUtil.setMaxLength(NoticeAddActivity.this, multiQuestionTwoEdit,
                40, getString(R.string.more_than_max_length));
        multiQuestionThreeEdit = (EditText) findViewById(R.id.multi_question_three);
        StringUtil.setMaxLength(NoticeAddActivity.this,
                multiQuestionThreeEdit, 40,
                getString(R.string.more_than_max_length));
        multiQuestionFourEdit = (EditText) findViewById(R.id.multi_question_four);
        StringUtil.setMaxLength(NoticeAddActivity.this, multiQuestionFourEdit,
                40, getString(R.string.more_than_max_length));
        multiQuestionFiveEdit = (EditText) findViewById(R.id.multi_question_five);
        StringUtil.setMaxLength(NoticeAddActivity.this, multiQuestionFiveEdit,
                40, getString(R.string.more_than_max_length));
        multiQuestionSixEdit = (EditText) findViewById(R.id.multi_question_six);
        StringUtil.setMaxLength(NoticeAddActivity.this, multiQuestionSixEdit,
                40, getString(R.string.more_than_max_length));
        multiQuestionSevenEdit = (EditText) findViewById(R.id.multi_question_seven);
        StringUtil.setMaxLength(NoticeAddActivity.this,
                multiQuestionSevenEdit, 40,
                getString(R.string.more_than_max_length));
        multiQuestionEightEdit = (EditText) findViewById(R.id.multi_question_eight);
        StringUtil.setMaxLength(NoticeAddActivity.this,
                multiQuestionEightEdit, 40,
                getString(R.string.more_than_max_length));
        // 自由回复选项控件
        freeDescribeEdit = (EditText) findViewById(R.id.free_describe);
        // 发送人员
        sendMemberText = (TextView) findViewById(R.id.t_send_member);
        sendMemberCheck = (CheckBox) findViewById(R.id.c_send_member);
        // Checking this box opens the recipient picker, unless the draft restore has just set
        // skipMemberSelectFlag.
        sendMemberCheck.setOnCheckedChangeListener(this);
        // The label reopens the picker, but only while the recipient box is checked; see onClick.
        sendMemberText.setOnClickListener(this);

        // The initial label has no count. The count suffix is added once recipients are restored
        // or picked.
        Spanned html = Html.fromHtml(getString(R.string.notice_choice_members)
                + "");
        sendMemberText.setText(html);

        // 预填充字段
        validityText.setText(DateUtils2.getCurrentDate());
        // validityText has just been set to today's date, so the comparison below holds and the
        // default expiry becomes today plus seven days. A draft later overwrites the shown text
        // with its own expiry.
        validityValue = validityText.getText().toString();
        // 设置默认的有效期
        if (validityValue.equals(DateUtils2.getCurrentDate())) {
            validityValue = DateUtils2.addDaysToDate(validityValue, 7);
        }
        validityText.setText(validityValue);
        // Any extras at all mean draft editing, and the draft header is then read from the key
        // "notice".
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // Static flag shared with other screens: set here for drafts, cleared in the else
            // branch for new notices and on the back key.
            HmApplication.isDraftEdit = true;

            NoticeEntity noticeEntity = (NoticeEntity) bundle
                    .getSerializable("notice");

            // Only the shown text changes here. validityValue still holds the seven-day default
            // until collectForm reads validityText again.
            validityText.setText(noticeEntity.expireDate);
            // 不需回复
            noReplyFlag = noticeEntity.noreplyFlag;
            // The draft's mode flags are copied into the fields; the matching boxes are checked
            // further down.
            verifyFlag = noticeEntity.confirmFlag;
            authorizationFlag = noticeEntity.authFlag;
            freeReplyFlag = noticeEntity.textFlag;
            attachFlag = noticeEntity.attachFlag;
            attachPath = noticeEntity.attachPath;
            // An optFlag of 1 triggers the single and multiple choice restore below; any other
            // value skips it.
            int hasOptions = noticeEntity.optFlag;
            if (noticeEntity != null) {
                // 获取通知体
                StudentDetail entity = noticeDao
                        .getNoticeBody(classId);
                // 获取通知标题
                titleEdit.setText(entity.title);
                // 内容
                contentEdit.setText(entity.subtitle);
                // The body is looked up by classId alone. Its total field holds the language code,
                // which is turned into display text here.
                languageText.setText(OptionUtils.getLanguageText(this,
                        String.valueOf(entity.total)));

                // Kept so that the free-reply text and option lookups below use the draft's
                // language rather than the one currently shown.
                savedLanguageCode = entity.total;

            }
            // Each setChecked(true) here fires onCheckedChanged, which disables the boxes that
            // cannot be combined with the restored mode.
            if (noReplyFlag == 1) {
                noReplyCheck.setChecked(true);
            }
            // 需要签名
            if (verifyFlag == 1) {
                verifyCheck.setChecked(true);
            }
            // 需要授权
            if (authorizationFlag == 1) {
                authorizationCheck.setChecked(true);
            }
            // 文件
            if (attachFlag == 1 && !StringUtil.isBlank(attachPath)) {
                // Re-checks the stored file for supported type, non-zero size and the 5 MB cap; on
                // failure it clears attachPath and shows an alert.
                showAttach();
            }
            // 自由回复
            if (freeReplyFlag == 1) {
                freeReplyCheck.setChecked(true);
                // Free-reply text is fetched by class and saved language. A null result leaves the
                // prompt editor empty while the box stays checked.
                Lesson lesson = noticeDao
                        .getNoticeFreeText(classId, savedLanguageCode);
                if (lesson != null) {
                    freeDescribeEdit.setText(lesson.topic);
                }

            }
            // 是否有选项
            if (hasOptions == 1) {
                List<NoticeOption> entityList = noticeDao
                        .getNoticeOptions(classId, savedLanguageCode);
                // This first pass only decides which groups exist: rows typed "1200" raise
                // singleSelectFlag and rows typed "1201" raise multiSelectFlag, and other types
                // are ignored.
                if (entityList.size() > 0) {
                    for (int i = 0; i < entityList.size(); i++) {
                        if (entityList.get(i).questionType.equals("1200")) {
                            singleSelectFlag = 1;
                        } else if (entityList.get(i).questionType.equals("1201")) {
                            multiSelectFlag = 1;
                        }
                    }
                }
                // The second pass fills the slots by order, and orders outside 1 to 4 are dropped.
                // Every row of the group writes its describe into the prompt, so the last row's
                // prompt is the one shown; collectForm gives all rows of a group the same prompt.
                if (singleSelectFlag == 1) {
                    singleSelectCheck.setChecked(true);
                    // 赋值选项
                    for (int i = 0; i < entityList.size(); i++) {
                        NoticeOption entity = entityList.get(i);
                        if (entity.questionType.equals("1200")) {
                            if (entity.order == 1) {
                                singleQuestionOneEdit
                                        .setText(entity.content);
                            } else if (entity.order == 2) {
                                singleQuestionTwoEdit
                                        .setText(entity.content);
                            } else if (entity.order == 3) {
                                singleQuestionThreeEdit
                                        .setText(entity.content);
                            } else if (entity.order == 4) {
                                singleQuestionFourEdit
                                        .setText(entity.content);
                            }
                            singleDescribeEdit.setText(entity.describe);
                        }
                    }

                }
                // Same restore for the multiple-choice group, with slots for orders 1 to 8; rows
                // of other orders are skipped.
                if (multiSelectFlag == 1) {
                    multiSelectCheck.setChecked(true);
                    // 赋值选项
                    for (int i = 0; i < entityList.size(); i++) {
                        NoticeOption entity = entityList.get(i);
                        if (entity.questionType.equals("1201")) {
                            if (entity.order == 1) {
                                multiQuestionOneEdit
                                        .setText(entity.content);
                            } else if (entity.order == 2) {
                                multiQuestionTwoEdit.setText(entity.content);
                            } else if (entity.order == 3) {
                                multiQuestionThreeEdit
                                        .setText(entity.content);
                            } else if (entity.order == 4) {
                                multiQuestionFourEdit.setText(entity.content);
                            } else if (entity.order == 5) {
                                multiQuestionFiveEdit.setText(entity.content);
                            } else if (entity.order == 6) {
                                multiQuestionSixEdit.setText(entity.content);
                            } else if (entity.order == 7) {
                                multiQuestionSevenEdit
                                        .setText(entity.content);
                            } else if (entity.order == 8) {
                                multiQuestionEightEdit
                                        .setText(entity.content);
                            }
                            multiDescribeEdit.setText(entity.describe);
                        }
                    }
                }
            }

            /**
             * 恢复已选择的发送人员
             */
            // If the preference exist
            String json = preferenceStore.prefs
                    .contains("NOTICE_SELECT_PERSOPN") ? preferenceStore
                    .prefs.getString("NOTICE_SELECT_PERSOPN", "")
                    : "";
            // json holds the stored recipients document, or is empty when the preference key is
            // absent. Its "member" field is parsed into Member objects below.
            String memberJson = "";

            // Only a non-blank stored document leads to the parse, the pruning, the write-back and
            // the label update. Otherwise selectedPersons stays empty and the recipient box stays
            // unchecked.
            if (!StringUtil.isBlank(json)) {
                JSONObject obj;

                try {
                    obj = new JSONObject(json);
                    // getString throws JSONException when "member" is missing. The catch below
                    // only prints it, so the pruning still runs, over an empty list.
                    memberJson = obj.getString("member");

                    List<Member> memberList = null;

                    if (!StringUtil.isBlank(memberJson)) {
                        memberList = ClassAndMemberJson
                                .parseMembers(memberJson);
                    }

                    if (memberList != null && memberList.size() > 0) {
                        selectedPersons.addAll(memberList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Verify member
                // 1st: obtain member List by class id
                ClassMemberDao memberDao = new ClassMemberDao(this);
                // Current members of the class come from the local database and are matched to
                // saved recipients by memberId.
                List<Member> members = memberDao.findByClass(classId);
                // 2nd: Only store the member still exist.
                for (int i = 0; i < selectedPersons.size(); i++) {
                    boolean hasMember = false;
                    for (int j = 0; j < members.size(); j++) {
                        if (selectedPersons.get(i).memberId.equals(members
                                .get(j).memberId)) {
                            hasMember = true;
                            break;
                        }
                    }

                    if (!hasMember) {
                        selectedPersons.remove(i);
                        // Stepping the index back after a removal keeps the element that shifted
                        // into slot i from being skipped.
                        i--;
                    }
                }
                // Writes the pruned list back to preferences, or an empty string when nothing
                // survives, so the next restore starts from current members only.
                logMembers(selectedPersons);
                if (selectedPersons.size() > 0) {
                    // The skip flag is set before setChecked so the listener consumes it instead
                    // of opening the picker over the restored selection.
                    skipMemberSelectFlag = true;
                    sendMemberCheck.setChecked(true);
                }
                // The label gains the count in parentheses, in orange: with three recipients it
                // reads the base text, then "(3", the people word and ")".
                Spanned html2 = Html.fromHtml(getString(R.string.notice_choice_members)
                        + "<font color=\"#FD9B00\">("
                        + selectedPersons.size()
                        + getString(R.string.notice_choice_members_people)
                        + ")</font>");
                sendMemberText.setText(html2);

            }

        } else {
            // No extras means a new notice, so any draft-edit state from an earlier screen is
            // cleared.
            HmApplication.isDraftEdit = false;
        }

    }

    /**
     * The labels are looked up on every change. No-reply, signature and authorization are mutually
     * exclusive with all other modes and switch the next caption to preview. The three question
     * modes only lock out those exclusive ones. Disabled labels use the light grey (220) and
     * enabled ones the darker grey (104).
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        TextView textNoReply = (TextView) findViewById(R.id.t_noreply),
                textVerify = (TextView) findViewById(R.id.t_verify),
                textAuth = (TextView) findViewById(R.id.t_auth),
                textSingle = (TextView) findViewById(R.id.t_single),
                textMulti = (TextView) findViewById(R.id.t_multi),
                textfree = (TextView) findViewById(R.id.t_free);

        switch (view.getId()) {
            case R.id.c_no_reply:
                // Checking no-reply disables the five other mode boxes, greys their labels and
                // renames the next button. Unchecking re-enables all five and restores the next
                // caption.
                if (isChecked) {
                    nextButton.setText(getString(R.string.notice_preview));
                    verifyCheck.setEnabled(false);
                    authorizationCheck.setEnabled(false);
                    singleSelectCheck.setEnabled(false);
                    freeReplyCheck.setEnabled(false);
                    multiSelectCheck.setEnabled(false);
                    textVerify.setTextColor(Color.rgb(220, 220, 220));
                    textAuth.setTextColor(Color.rgb(220, 220, 220));
                    textSingle.setTextColor(Color.rgb(220, 220, 220));
                    textMulti.setTextColor(Color.rgb(220, 220, 220));
                    textfree.setTextColor(Color.rgb(220, 220, 220));
                } else {
                    nextButton.setText(getString(R.string.next));
                    textVerify.setTextColor(Color.rgb(104, 104, 104));
                    textAuth.setTextColor(Color.rgb(104, 104, 104));
                    textSingle.setTextColor(Color.rgb(104, 104, 104));
                    textMulti.setTextColor(Color.rgb(104, 104, 104));
                    textfree.setTextColor(Color.rgb(104, 104, 104));

                    verifyCheck.setEnabled(true);
                    authorizationCheck.setEnabled(true);
                    singleSelectCheck.setEnabled(true);
                    freeReplyCheck.setEnabled(true);
                    multiSelectCheck.setEnabled(true);
                }
                break;
            // Signature follows the same exclusive pattern: it disables no-reply, authorization
            // and the three question modes while checked.
            case R.id.c_verify:
                if (isChecked) {
                    nextButton.setText(getString(R.string.notice_preview));
                    noReplyCheck.setEnabled(false);
                    authorizationCheck.setEnabled(false);
                    singleSelectCheck.setEnabled(false);
                    freeReplyCheck.setEnabled(false);
                    multiSelectCheck.setEnabled(false);
                    textNoReply.setTextColor(Color.rgb(220, 220, 220));
                    textAuth.setTextColor(Color.rgb(220, 220, 220));
                    textSingle.setTextColor(Color.rgb(220, 220, 220));
                    textMulti.setTextColor(Color.rgb(220, 220, 220));
                    textfree.setTextColor(Color.rgb(220, 220, 220));
                } else {
                    nextButton.setText(getString(R.string.next));
                    noReplyCheck.setEnabled(true);
                    authorizationCheck.setEnabled(true);
                    singleSelectCheck.setEnabled(true);
                    freeReplyCheck.setEnabled(true);
                    multiSelectCheck.setEnabled(true);
                    textNoReply.setTextColor(Color.rgb(104, 104, 104));
                    textAuth.setTextColor(Color.rgb(104, 104, 104));
                    textSingle.setTextColor(Color.rgb(104, 104, 104));
                    textMulti.setTextColor(Color.rgb(104, 104, 104));
                    textfree.setTextColor(Color.rgb(104, 104, 104));
                }
                break;
            // Authorization follows the same exclusive pattern: it disables no-reply, signature
            // and the three question modes while checked.
            case R.id.c_authorization:
                if (isChecked) {
                    nextButton.setText(getString(R.string.notice_preview));
                    noReplyCheck.setEnabled(false);
                    verifyCheck.setEnabled(false);
                    singleSelectCheck.setEnabled(false);
                    freeReplyCheck.setEnabled(false);
                    multiSelectCheck.setEnabled(false);
                    textNoReply.setTextColor(Color.rgb(220, 220, 220));
                    textVerify.setTextColor(Color.rgb(220, 220, 220));
                    textSingle.setTextColor(Color.rgb(220, 220, 220));
                    textMulti.setTextColor(Color.rgb(220, 220, 220));
                    textfree.setTextColor(Color.rgb(220, 220, 220));
                } else {
                    nextButton.setText(getString(R.string.next));
                    noReplyCheck.setEnabled(true);
                    verifyCheck.setEnabled(true);
                    singleSelectCheck.setEnabled(true);
                    freeReplyCheck.setEnabled(true);
                    multiSelectCheck.setEnabled(true);
                    textNoReply.setTextColor(Color.rgb(104, 104, 104));
                    textVerify.setTextColor(Color.rgb(104, 104, 104));
                    textSingle.setTextColor(Color.rgb(104, 104, 104));
                    textMulti.setTextColor(Color.rgb(104, 104, 104));
                    textfree.setTextColor(Color.rgb(104, 104, 104));
                }
                break;
            // Single choice shows its editor block and locks the three exclusive modes. On uncheck
            // they unlock only if neither free reply nor multiple choice is still checked: with
            // single and free both on, unchecking single keeps them locked. The next caption is
            // not changed here.
            case R.id.c_select_single:
                if (isChecked) {
                    singleSelectLayout.setVisibility(View.VISIBLE);
                    noReplyCheck.setEnabled(false);
                    verifyCheck.setEnabled(false);
                    authorizationCheck.setEnabled(false);
                    textAuth.setTextColor(Color.rgb(220, 220, 220));
                    textVerify.setTextColor(Color.rgb(220, 220, 220));
                    textNoReply.setTextColor(Color.rgb(220, 220, 220));
                } else {
                    singleSelectLayout.setVisibility(View.GONE);
                    if (freeReplyCheck.isChecked() || multiSelectCheck.isChecked()) {
                        noReplyCheck.setEnabled(false);
                        verifyCheck.setEnabled(false);
                        authorizationCheck.setEnabled(false);
                        textAuth.setTextColor(Color.rgb(220, 220, 220));
                        textVerify.setTextColor(Color.rgb(220, 220, 220));
                        textNoReply.setTextColor(Color.rgb(220, 220, 220));
                    } else {
                        noReplyCheck.setEnabled(true);
                        verifyCheck.setEnabled(true);
                        authorizationCheck.setEnabled(true);
                        textAuth.setTextColor(Color.rgb(104, 104, 104));
                        textVerify.setTextColor(Color.rgb(104, 104, 104));
                        textNoReply.setTextColor(Color.rgb(104, 104, 104));
                    }

                }
                break;
            // Multiple choice uses the same rule: it unlocks the exclusive modes on uncheck only
            // when single choice and free reply are both off.
            case R.id.c_select_multiterm:
                if (isChecked) {
                    multiSelectLayout.setVisibility(View.VISIBLE);
                    noReplyCheck.setEnabled(false);
                    verifyCheck.setEnabled(false);
                    authorizationCheck.setEnabled(false);
                    textAuth.setTextColor(Color.rgb(220, 220, 220));
                    textVerify.setTextColor(Color.rgb(220, 220, 220));
                    textNoReply.setTextColor(Color.rgb(220, 220, 220));
                } else {
                    multiSelectLayout.setVisibility(View.GONE);
                    if (singleSelectCheck.isChecked() || freeReplyCheck.isChecked()) {
                        noReplyCheck.setEnabled(false);
                        verifyCheck.setEnabled(false);
                        authorizationCheck.setEnabled(false);
                        textAuth.setTextColor(Color.rgb(220, 220, 220));
                        textVerify.setTextColor(Color.rgb(220, 220, 220));
                        textNoReply.setTextColor(Color.rgb(220, 220, 220));
                    } else {
                        noReplyCheck.setEnabled(true);
                        verifyCheck.setEnabled(true);
                        authorizationCheck.setEnabled(true);
                        textAuth.setTextColor(Color.rgb(104, 104, 104));
                        textVerify.setTextColor(Color.rgb(104, 104, 104));
                        textNoReply.setTextColor(Color.rgb(104, 104, 104));
                    }

                }
                break;
            // Free reply uses the same rule: it unlocks the exclusive modes on uncheck only when
            // single and multiple choice are both off.
            case R.id.c_freedom_reply:
                if (isChecked) {
                    freeReplyLayout.setVisibility(View.VISIBLE);
                    noReplyCheck.setEnabled(false);
                    verifyCheck.setEnabled(false);
                    authorizationCheck.setEnabled(false);
                    textNoReply.setTextColor(Color.rgb(220, 220, 220));
                    textVerify.setTextColor(Color.rgb(220, 220, 220));
                    textAuth.setTextColor(Color.rgb(220, 220, 220));
                } else {
                    freeReplyLayout.setVisibility(View.GONE);
                    if (singleSelectCheck.isChecked() || multiSelectCheck.isChecked()) {
                        noReplyCheck.setEnabled(false);
                        verifyCheck.setEnabled(false);
                        authorizationCheck.setEnabled(false);
                        textNoReply.setTextColor(Color.rgb(220, 220, 220));
                        textVerify.setTextColor(Color.rgb(220, 220, 220));
                        textAuth.setTextColor(Color.rgb(220, 220, 220));
                    } else {
                        noReplyCheck.setEnabled(true);
                        verifyCheck.setEnabled(true);
                        authorizationCheck.setEnabled(true);
                        textNoReply.setTextColor(Color.rgb(104, 104, 104));
                        textVerify.setTextColor(Color.rgb(104, 104, 104));
                        textAuth.setTextColor(Color.rgb(104, 104, 104));
                    }

                }
                break;
            case R.id.c_send_member:
                // 发送人员选择
                if (isChecked) {
                    // The flag is consumed once, on the programmatic check from the draft restore,
                    // so only later user checks open the picker.
                    if (skipMemberSelectFlag) {
                        this.skipMemberSelectFlag = false;
                    } else {
                        Intent activity = new Intent(NoticeAddActivity.this,
                                NoticeSelectMemberActivity.class);
                        // The current selection goes to the picker under "entity". The result
                        // comes back to onActivityResult with request code 4.
                        activity.putExtra("entity",
                                (java.io.Serializable) selectedPersons);
                        startActivityForResult(activity, 4);
                    }
                } else {
                    // Unchecking discards the selection in memory and drops the count from the
                    // label. The stored preference is not updated here.
                    selectedPersons.clear();
                    Spanned html2 = Html.fromHtml(getString(R.string.notice_choice_members));
                    sendMemberText.setText(html2);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm;

        switch (view.getId()) {
            // 语言选择弹出框
            case R.id.ll_language:
                // The title editor's window token identifies this activity's window, so the
                // keyboard is hidden whichever editor had focus.
                imm = (InputMethodManager) getSystemService(
                        NoticeAddActivity.this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
                // Two language entries and a null third entry. The choice is handled by
                // languageClickListener, which the popup receives.
                languagePopup = new OptionPopupWindow(NoticeAddActivity.this,
                        languageClickListener,
                        getString(R.string.chinese),
                        getString(R.string.english), null);
                languagePopup.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM, 0, 0);
                break;
            // 有效期选择,弹出框
            case R.id.ll_validity:
                // Activity.showDialog builds the dialog through onCreateDialog on first use and
                // reuses that instance afterwards.
                showDialog(DATE_DIALOG_ID);
                break;
            case R.id.t_attach:

                // Three sources are offered: photo, local album and "文件". NoticeAddPickListener
                // handles the choice, and the results arrive in onActivityResult.
                attachPopup = new OptionPopupWindow(NoticeAddActivity.this,
                        attachClickListener,
                        getString(R.string.take_photo),
                        getString(R.string.local_album),
                        "文件");

                attachPopup.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM, 0, 0);

                break;
            case R.id.i_attach_delete:
                // Clearing the path hides the size and delete views and restores the placeholder
                // name. collectForm then sees no path.
                attachPath = null;
                attachNameView.setText(getString(R.string.attach));
                attachSizeView.setVisibility(View.GONE);
                attachDeleteButton.setVisibility(View.GONE);
                break;
            case R.id.b_verify:
                // 需要签名确认
                String msg = getString(R.string.notice_confirm_msg);
                // These two buttons only show an explanatory message; they change no flag or
                // checkbox.
                DialogUtils.showMessageDialog(NoticeAddActivity.this, msg);
                break;
            case R.id.b_auth:
                // 需要授权确认
                String msg2 = getString(R.string.notice_auth_msg);
                DialogUtils.showMessageDialog(NoticeAddActivity.this, msg2);
                break;
            case R.id.t_send_member:
                // 发送人员选择
                if (sendMemberCheck.isChecked()) {
                    intent = new Intent(NoticeAddActivity.this,
                            NoticeSelectMemberActivity.class);
                    intent.putExtra("entity",
                            (java.io.Serializable) selectedPersons);
                    this.startActivityForResult(intent, 4);
                }
                break;
            case R.id.b_next:
                // 预览界面
                collectForm(true);
                break;
            default:
                break;
        }
    }

    /**
     * 收集表单
     */
    final void collectForm(boolean validate) {

        // Every widget is copied into a field first. The option rows, the checks and the preview
        // bundle all read these fields, not the widgets.
        titleText = titleEdit.getText().toString();
        contentText = contentEdit.getText().toString();

        validityValue = validityText.getText().toString();
        // parseInt throws NumberFormatException if OptionUtils returns a code that is not numeric
        // text for the shown language label.
        languageCode = Integer.parseInt(OptionUtils.getLanguageCode(NoticeAddActivity.this, languageText
                .getText().toString()));
        singleDescribeText = singleDescribeEdit.getText().toString();
        singleQuestionOneText = singleQuestionOneEdit.getText().toString();
        singleQuestionTwoText = singleQuestionTwoEdit.getText().toString();
        singleQuestionThreeText = singleQuestionThreeEdit.getText()
                .toString();
        singleQuestionFourText = singleQuestionFourEdit.getText().toString();
        multiDescribeText = multiDescribeEdit.getText().toString();
        multiQuestionOneText = multiQuestionOneEdit.getText().toString();
        multiQuestionTwoText = multiQuestionTwoEdit.getText().toString();
        multiQuestionThreeText = multiQuestionThreeEdit.getText().toString();
        multiQuestionFourText = multiQuestionFourEdit.getText().toString();
        multiQuestionFiveText = multiQuestionFiveEdit.getText().toString();
        multiQuestionSixText = multiQuestionSixEdit.getText().toString();
        multiQuestionSevenText = multiQuestionSevenEdit.getText().toString();
        multiQuestionEightText = multiQuestionEightEdit.getText().toString();
        freeDescribeText = freeDescribeEdit.getText().toString();

        // 不需回复
        if (noReplyCheck.isChecked()) {
            // Each mode flag mirrors its checkbox as 1 or 0, replacing any value restored from a
            // draft.
            noReplyFlag = 1;
        } else {
            noReplyFlag = 0;
        }
        // 需要签名
        if (verifyCheck.isChecked()) {
            verifyFlag = 1;
        } else {
            verifyFlag = 0;
        }
        // 需要授权
        if (authorizationCheck.isChecked()) {
            authorizationFlag = 1;
        } else {
            authorizationFlag = 0;
        }
        // 自由回复
        if (freeReplyCheck.isChecked()) {
            freeReplyFlag = 1;
            // freeEntity is built only for a non-blank prompt. Otherwise it keeps whatever it held
            // before, which is null until a first build.
            if (!StringUtil.isBlank(freeDescribeText)) {
                freeEntity = new Lesson();
                freeEntity.topic = freeDescribeText;
                freeEntity.duration = languageCode;
            }
        } else {
            freeReplyFlag = 0;
        }
        // 是否有文件
        if (!StringUtil.isBlank(attachPath)) {
            // attachFlag is set to 1 when a path is present. A blank path leaves the field with
            // the value it already had.
            attachFlag = 1;
        }
        // 选项配置
        optionEntityList = new ArrayList<NoticeOption>();
        // 单选
        if (singleSelectCheck.isChecked()) {
            // optionEntityList was just recreated, so each call starts empty. With a prompt, the
            // order 1 row is always added (empty content if option one is blank), and orders 2 to
            // 4 only when filled, keeping slot numbers: prompt "Q" with options "A", "", "C"
            // yields rows (1, "A") and (3, "C").
            singleSelectFlag = 1;
            if (!StringUtil.isBlank(singleDescribeText)) {
                if (!StringUtil.isBlank(singleQuestionOneText)) {
                    NoticeOption entity = new NoticeOption();
                    entity.questionType = "1200";
                    entity.describe = singleDescribeText;
                    entity.language = languageCode;
                    // Single-choice rows always carry group number 1.
                    entity.groupNo = 1;
                    entity.order = 1;
                    entity.content = singleQuestionOneText;
                    optionEntityList.add(entity);
                } else {
                    NoticeOption entity = new NoticeOption();
                    entity.questionType = "1200";
                    entity.describe = singleDescribeText;
                    entity.language = languageCode;
                    entity.groupNo = 1;
                    entity.order = 1;
                    entity.content = "";
                    optionEntityList.add(entity);
                }
                if (!StringUtil.isBlank(singleQuestionTwoText)) {
                    NoticeOption entity = new NoticeOption();
                    entity.questionType = "1200";
                    entity.describe = singleDescribeText;
                    entity.language = languageCode;
                    entity.groupNo = 1;
                    entity.order = 2;
                    entity.content = singleQuestionTwoText;
                    optionEntityList.add(entity);
                }
                if (!StringUtil.isBlank(singleQuestionThreeText)) {
                    NoticeOption entity = new NoticeOption();
                    entity.questionType = "1200";
                    entity.describe = singleDescribeText;
                    entity.language = languageCode;
                    entity.groupNo = 1;
                    entity.order = 3;
                    entity.content = singleQuestionThreeText;
                    optionEntityList.add(entity);
                }
                if (!StringUtil.isBlank(singleQuestionFourText)) {
                    NoticeOption entity = new NoticeOption();
                    entity.questionType = "1200";
                    entity.describe = singleDescribeText;
                    entity.language = languageCode;
                    entity.groupNo = 1;
                    entity.order = 4;
                    entity.content = singleQuestionFourText;
                    optionEntityList.add(entity);
                }
            } else {
                // With no prompt, one placeholder row with an empty prompt and content still
                // represents the checked group. A validating call rejects this case further down.
                NoticeOption entity = new NoticeOption();
                entity.questionType = "1200";
                entity.describe = "";
                entity.language = languageCode;
                entity.groupNo = 1;
                entity.order = 1;
                entity.content = "";
                optionEntityList.add(entity);
            }

        } else {
            singleSelectFlag = 0;
        }
        // 多选
        if (multiSelectCheck.isChecked()) {
            multiSelectFlag = 1;
            // optionEntityList was created just above, so it is non-null here and the
            // multiple-choice group is numbered 2 whether or not a single-choice group exists.
            int option = 1;
            if (optionEntityList != null) {
                option = 2;
            }
            // Same row pattern as single choice, over orders 1 to 8: order 1 is always present,
            // later orders only when filled.
            if (!StringUtil.isBlank(multiDescribeText)) {
                if (!StringUtil.isBlank(multiQuestionOneText)) {
                    NoticeOption entity = new NoticeOption();
                    entity.questionType = "1201";
                    entity.describe = multiDescribeText;
                    entity.language = languageCode;
                    entity.groupNo = option;
                    entity.order = 1;
                    entity.content = multiQuestionOneText;
                    optionEntityList.add(entity);
                } else {
                    NoticeOption entity = new NoticeOption();
                    entity.questionType = "1201";
                    entity.describe = multiDescribeText;
                    entity.language = languageCode;
                    entity.groupNo = option;
                    entity.order = 1;
                    entity.content = "";
                    optionEntityList.add(entity);
                }
                if (!StringUtil.isBlank(multiQuestionTwoText)) {
                    NoticeOption entity = new NoticeOption();
                    entity.questionType = "1201";
                    entity.describe = multiDescribeText;
                    entity.language = languageCode;
                    entity.groupNo = option;
                    entity.order = 2;
                    entity.content = multiQuestionTwoText;
                    optionEntityList.add(entity);
                }
                if (!StringUtil.isBlank(multiQuestionThreeText)) {
                    NoticeOption entity = new NoticeOption();
                    entity.questionType = "1201";
                    entity.describe = multiDescribeText;
                    entity.language = languageCode;
                    entity.groupNo = option;
                    entity.order = 3;
                    entity.content = multiQuestionThreeText;
                    optionEntityList.add(entity);
                }
                if (!StringUtil.isBlank(multiQuestionFourText)) {
                    NoticeOption entity = new NoticeOption();
                    entity.questionType = "1201";
                    entity.describe = multiDescribeText;
                    entity.language = languageCode;
                    entity.groupNo = option;
                    entity.order = 4;
                    entity.content = multiQuestionFourText;
                    optionEntityList.add(entity);
                }
                if (!StringUtil.isBlank(multiQuestionFiveText)) {
                    NoticeOption entity = new NoticeOption();
                    entity.questionType = "1201";
                    entity.describe = multiDescribeText;
                    entity.language = languageCode;
                    entity.groupNo = option;
                    entity.order = 5;
                    entity.content = multiQuestionFiveText;
                    optionEntityList.add(entity);
                }
                if (!StringUtil.isBlank(multiQuestionSixText)) {
                    NoticeOption entity = new NoticeOption();
                    entity.questionType = "1201";
                    entity.describe = multiDescribeText;
                    entity.language = languageCode;
                    entity.groupNo = option;
                    entity.order = 6;
                    entity.content = multiQuestionSixText;
                    optionEntityList.add(entity);
                }
                if (!StringUtil.isBlank(multiQuestionSevenText)) {
                    NoticeOption entity = new NoticeOption();
                    entity.questionType = "1201";
                    entity.describe = multiDescribeText;
                    entity.language = languageCode;
                    entity.groupNo = option;
                    entity.order = 7;
                    entity.content = multiQuestionSevenText;
                    optionEntityList.add(entity);
                }
                if (!StringUtil.isBlank(multiQuestionEightText)) {
                    NoticeOption entity = new NoticeOption();
                    entity.questionType = "1201";
                    entity.describe = multiDescribeText;
                    entity.language = languageCode;
                    entity.groupNo = option;
                    entity.order = 8;
                    entity.content = multiQuestionEightText;
                    optionEntityList.add(entity);
                }
            } else {
                // Placeholder row for a checked multiple-choice group without a prompt.
                NoticeOption entity = new NoticeOption();
                entity.questionType = "1201";
                entity.describe = "";
                entity.language = languageCode;
                entity.groupNo = option;
                entity.order = 1;
                entity.content = "";
                optionEntityList.add(entity);
            }

        } else {
            multiSelectFlag = 0;
        }

        // 通知内容格式验证
        // 标题
        if (StringUtil.isBlank(titleText)) {
            // The title and content checks run whatever validate is. A blank field shows a toast
            // and returns before mainEntity and bodyEntity are rebuilt, so they keep their
            // previous values.
            ToastUtil.showShort(NoticeAddActivity.this, getString(R.string.title_not_null));
            return;
        }
        // 内容
        if (StringUtil.isBlank(contentText)) {
            ToastUtil.showShort(NoticeAddActivity.this, getString(R.string.content_not_null));
            return;
        }

        // 对象赋值
        mainEntity = new NoticeEntity();
        // The header carries the class, expiry text, creator and the five mode flags, plus
        // attachFlag and attachPath.
        mainEntity.classId = classId;
        mainEntity.expireDate = validityValue;
        mainEntity.creatorUid = orgId;
        mainEntity.noreplyFlag = noReplyFlag;
        mainEntity.confirmFlag = verifyFlag;
        mainEntity.authFlag = authorizationFlag;
        mainEntity.textFlag = freeReplyFlag;
        mainEntity.attachFlag = attachFlag;
        mainEntity.attachPath = attachPath;
        // 判断是否有选项
        if (singleSelectFlag == 1 || multiSelectFlag == 1) {
            // optFlag is only ever set to 1 here. Without a question group it keeps the new
            // object's initial value.
            mainEntity.optFlag = 1;
        }

        // StudentDetail holds the title in title, the content in subtitle and the language code in
        // total, the same mapping onCreate reads back from a draft.
        bodyEntity = new StudentDetail();
        bodyEntity.title = titleText;
        bodyEntity.subtitle = contentText;
        bodyEntity.total = languageCode;

        // Without validate the method ends here, with all fields and entities filled but no
        // preview started.
        if (validate) {
            // 验证 -- 自由回复 -- 回复标题不能为空，
            // 单选、多选 -&- 主题跟选项必须填写，至少两个选项
            // Flag used to check for pass the input validate
            boolean isLegal = true;

            // 单选验证
            if (singleSelectFlag == 1) {

                // A single-choice group needs a prompt and its first two options, while options
                // three and four are optional. Only the first failing check in a group shows a
                // toast, but each group is checked on its own, so several toasts can queue.
                if (StringUtil.isBlank(singleDescribeText)) {
                    ToastUtil.showShort(NoticeAddActivity.this,
                            getString(R.string.question_describe_not_null));
                    isLegal = false;
                } else if (StringUtil.isBlank(singleQuestionOneText)) {
                    ToastUtil.showShort(NoticeAddActivity.this,
                            getString(R.string.at_least_two_opt));
                    isLegal = false;
                } else if (StringUtil.isBlank(singleQuestionTwoText)) {
                    ToastUtil.showShort(NoticeAddActivity.this,
                            getString(R.string.at_least_two_opt));
                    isLegal = false;
                }
            }

            // 多选验证
            if (multiSelectFlag == 1) {
                // Multiple choice has the same minimum: a prompt plus options one and two. Options
                // three to eight are optional.
                if (StringUtil.isBlank(multiDescribeText)) {
                    ToastUtil.showShort(NoticeAddActivity.this,
                            getString(R.string.question_describe_not_null));
                    isLegal = false;
                } else if (StringUtil.isBlank(multiQuestionOneText)) {
                    ToastUtil.showShort(NoticeAddActivity.this,
                            getString(R.string.at_least_two_opt));
                    isLegal = false;
                } else if (StringUtil.isBlank(multiQuestionTwoText)) {
                    ToastUtil.showShort(NoticeAddActivity.this,
                            getString(R.string.at_least_two_opt));
                    isLegal = false;
                }
            }

            // 自由回复验证
            if (freeReplyFlag == 1) {
                // Free reply needs a non-blank prompt.
                if (StringUtil.isBlank(freeDescribeText)) {
                    ToastUtil.showShort(NoticeAddActivity.this,
                            getString(R.string.free_text_title_not_null));
                    isLegal = false;
                }
            }

            if (isLegal) {

                // At least one mode must be chosen. All six flags at 0 only shows a toast and
                // stops here.
                if (noReplyFlag == 0 && verifyFlag == 0
                        && authorizationFlag == 0 && freeReplyFlag == 0
                        && singleSelectFlag == 0
                        && multiSelectFlag == 0) {
                    ToastUtil.showShort(NoticeAddActivity.this,
                            getString(R.string.select_notice_type));
                } else {
                    // 选择了部分发送人员时必须至少选一人
                    if (sendMemberCheck.isChecked() && selectedPersons.size() <= 0) {
                        // A checked recipient box with an empty selection blocks the preview.
                        // Leaving the box unchecked sends no recipient restriction, just an empty
                        // list.
                        ToastUtil.showLong(NoticeAddActivity.this, "请确认部分发送人员");
                    } else {
                        if (mainEntity != null && bodyEntity != null) {

                            // Intent Preview Notice
                            Intent activity = new Intent(
                                    NoticeAddActivity.this,
                                    NoticePreviewActivity.class);

                            Bundle bundle = new Bundle();

                            // Bundle keys read by the preview: attach_path, language, mainEntity,
                            // bodyEntity, freeEntity (may be null), optEntityList and
                            // selectPerson.
                            bundle.putString("attach_path", attachPath);

                            bundle.putInt("language", languageCode);
                            bundle.putSerializable("mainEntity", mainEntity);
                            bundle.putSerializable("bodyEntity", bodyEntity);

                            bundle.putSerializable("freeEntity", freeEntity);
                            bundle.putSerializable("optEntityList",
                                    (Serializable) optionEntityList);

                            bundle.putSerializable("selectPerson",
                                    selectedPersons);

                            activity.putExtras(bundle);
                            // Request code 2 lets onActivityResult pass the preview outcome on to
                            // this screen's caller.
                            startActivityForResult(activity, 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示已选择的附件
     */
    private void showAttach() {
        System.out.println(attachPath);

        // Checks run in order: supported type, then non-zero size, then the 5 MB cap. Each failure
        // clears attachPath and shows its own alert.
        if (FileUtils.isSupportedFile(attachPath)) {
            try {
                long fileSize = FileUtils.getFileSize(new File(attachPath));
                if (fileSize != 0) {
                    // Integer division truncates, so 6,186,598 bytes becomes 6041 KB and then 5,
                    // which passes, while 6,291,456 bytes becomes 6, which fails. Files just under
                    // 6 MB are accepted.
                    if (fileSize / 1024 / 1024 <= 5) {
                        // The shown name is the text after the last '/'. A path without '/' gives
                        // lastIndexOf of -1, so the whole path is shown.
                        attachNameView.setText(attachPath.substring(
                                attachPath.lastIndexOf("/") + 1,
                                attachPath.length()));
                        // 显示文件大小
                        try {
                            // The size is read again and formatted for display. A failure here
                            // only leaves the size text unchanged.
                            attachSizeView.setText(FileUtils
                                    .formatFileSize(FileUtils.getFileSize(new File(attachPath))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        attachDeleteButton.setVisibility(View.VISIBLE);
                        attachSizeView.setVisibility(View.VISIBLE);
                    } else {
                        // After a rejection the name view is not reset here. collectForm sees a
                        // null path and leaves attachFlag untouched.
                        attachPath = null;
                        showAlert(getString(R.string.attach_most_size));
                    }
                } else {
                    attachPath = null;// 不允许附件为空
                    showAlert(getString(R.string.attach_can_not_found));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            attachPath = null;
            showAlert(getString(R.string.attach_type));
        }
    }

    /**
     * 显示提示对话框
     *
     * @param message
     */
    private void showAlert(String message) {
        // The alert has a single confirm button, whose listener receives this activity.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.message = message;

        dialog.setPositiveButton(getString(R.string.confirm),
                new DismissDialogListener4(this));

        dialog.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Preview results 2 and 1 are passed unchanged to this screen's caller, and the screen
        // closes. Any other preview result leaves the form open for editing.
        if (requestCode == 2 && resultCode == 2) {
            setResult(2);
            finish();
        } else if (requestCode == 2 && resultCode == 1) {
            // 预览返回
            setResult(1);
            finish();
        } else if (requestCode == 4 && resultCode == 4) {
            // 发送人员选择返回
            selectedPersons.clear();

            // The whole selection is replaced by the "entity" extra, cast to a raw Collection. An
            // empty list leaves the box as it is and the label shows 0.
            selectedPersons.addAll((Collection) data.getExtras()
                    .getSerializable("entity"));
            if (selectedPersons.size() > 0) {
                // setChecked(true) on an already checked box does not fire the listener, so the
                // picker is not reopened.
                sendMemberCheck.setChecked(true);
            }
            Spanned html = Html.fromHtml(getString(R.string.notice_choice_members)
                    + "<font color=\"#FD9B00\">("
                    + selectedPersons.size()
                    + getString(R.string.notice_choice_members_people)
                    + ")</font>");

            sendMemberText.setText(html);
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // The returned content Uri is resolved to a file path. A null path leaves the previous
            // attachment display as it was.
            Uri uri = data.getData();

            if (uri != null) {

                attachPath = FileUtils.getPathFromUri(this, uri);

                if (attachPath != null) {
                    showAttach();
                }
            }
        } else if (requestCode == 1
                && resultCode == RESULT_OK) {

            // This result reads nothing from data and uses capturedImagePath as it was already
            // stored.
            if (capturedImagePath != null) {
                attachPath = capturedImagePath;
                showAttach();
            }
        } else if (requestCode == 12
                && resultCode == 12) {
            // The file path arrives in the "image" extra and replaces any previous attachment once
            // showAttach accepts it.
            capturedImagePath = data.getStringExtra("image");
            if (capturedImagePath != null) {
                attachPath = capturedImagePath;

                showAttach();
            }
        }

    }

    /**
     * The id is ignored, so every dialog is a date picker. It starts at today's date parsed with
     * "yyyy-MM-dd", not at the date shown in validityText. Calendar.MONTH is zero-based, which is
     * what DatePickerDialog expects.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(DateUtils2.getCurrentDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calendar.setTime(date);
        return new DatePickerDialog(this, dateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 有效期选择响应
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new NoticeDateListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back clears the draft-edit flag and finishes. The event is still forwarded to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (HmApplication.isDraftEdit) {
                HmApplication.isDraftEdit = false;
            }
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The push and analytics pause calls pair with the resume calls in onResume, and the page
        // name is the send_notice string.
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.send_notice));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same name.
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.send_notice));
        MobclickAgent.onResume(this);
    }

    /**
     * 保存仍然存在的已选发送人员
     */
    void logMembers(ArrayList<Member> members) {
        // Builds {"member": [...]}, with one object per member using snake_case keys, and stores
        // it through setNoticeSelectPerson. onCreate reads this under "member" when restoring.
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();

        if (members != null && members.size() > 0) {
            Member member;

            for (int i = 0; i < members.size(); i++) {
                member = members.get(i);

                JSONObject obj = new JSONObject();

                try {

                    // A failing put is only printed, and the partly filled object is still added
                    // to the array.
                    obj.put("uid", member.uid);
                    obj.put("true_name", member.name);
                    obj.put("member_type", member.type);
                    obj.put("state", member.state);
                    obj.put("student_name", member.studentName);
                    obj.put("student_gender", member.studentGender);
                    obj.put("relation", member.relation);
                    obj.put("language", member.language);
                    obj.put("subject_code", member.subject);
                    obj.put("avatar", member.avatar);
                    obj.put("member_id", member.memberId);
                    obj.put("user_id", member.userId);
                    obj.put("class_id", member.classId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                array.put(obj);
            }

            try {
                object.put("member", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The stored document replaces any previous one, so it holds only the members passed
            // in.
            preferenceStore.setNoticeSelectPerson(object.toString());
        } else {
            // A null or empty list stores an empty string, which onCreate treats as no saved
            // recipients.
            preferenceStore.setNoticeSelectPerson("");
        }
    }
}

/*
 * Shows one notice in detail and lets the viewer act on it. onCreate wires the views, reads the
 * notice id from the push state or from the launching extras, and starts NoticeDetailTask.
 * bindNotice renders the notice, attachment and reply data held in fields. It picks sections by
 * the notice flags and by whether the logged-in user created the notice. onClick handles
 * forwarding, viewing results, sending again and replying, and a reply goes through confirmReply's
 * dialog. back and onKeyDown cancel a pending download before closing, and onPause opens
 * MainActivity when the screen was opened from a push.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.NoticeQuestionAdapter;
import com.ixvito.joyschool.teacher.adapter.QuestionAdapter2;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.NoticeDao;
import com.ixvito.joyschool.teacher.model.AttachmentEntity;
import com.ixvito.joyschool.teacher.model.Group;
import com.ixvito.joyschool.teacher.model.Lesson;
import com.ixvito.joyschool.teacher.model.NoticeEntity;
import com.ixvito.joyschool.teacher.model.NoticeOption;
import com.ixvito.joyschool.teacher.model.StudentDetail;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.FileUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.ixvito.joyschool.teacher.view.JustifyTextView;
import com.ixvito.joyschool.teacher.view.LinearLayoutForListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener
{
	private TextView titleView;
	private TextView expireDateView;
	private JustifyTextView contentView;
	private LinearLayout createByLayout;
	private LinearLayout createByTwoLayout;
	private Button resultButton;
	private Button transpondButton;
	private Button sendAgainButton;
	private Button replyButton;
	private ImageView partImageView;
	private View confirmView;
	private View authView;
	private View textView;
	private View attachView;
	private LinearLayoutForListView singleList;
	private TextView textTitleView;
	private TextView fileNameView;
	private TextView fileSizeView;
	TextView fileControlView;
	LinearLayout fileControlLayout;
	ProgressBar progressBar;
	EditText contentEditText;

	/**
	 * Section switches copied from the notice in bindNotice. A value of 1 shows the matching
	 * section, except hideResult, where 1 hides the result button.
	 */
	private int attachEnabled;
	private int replyEnabled;
	private int authEnabled;
	private int knownEnabled;
	private int hideResult;
	int choiceEnabled;
	/**
	 * Id of the notice to load, taken from the push target or from the notice_id extra.
	 */
	int noticeId;
	/**
	 * Period of the Lesson picked for the text-reply section in bindNotice.
	 */
	int selectedReplyId;
	NoticeEntity notice;
	NoticeDao noticeDao;
	/**
	 * options holds StudentDetail, choices holds Lesson and replies holds NoticeOption entries.
	 * bindNotice matches each list against userId to pick the entries for the current setting.
	 */
	List options;
	List choices;
	List replies;
	AttachmentEntity attachment;

	String attachName = null;
	String attachSize = null;
	String attachUrl;
	String attachPath;
	/**
	 * Stays 1 only while the saved file exists. bindNotice resets it to 0 when nothing is found at
	 * attachPath.
	 */
	int attachDownloaded;
	boolean backEnabled = true;
	/**
	 * While true, the next back press only cancels the pending state and resets the control label
	 * instead of closing the screen.
	 */
	boolean downloadPending = false;
	/**
	 * Only tag "0" lets onClick submit a reply. It keeps "0" when opened from a push, because no
	 * extras are read then.
	 */
	String noticeTag = "0";
	/**
	 * Keeps -1 when opened from a push. Type 505 shows the part image and hides the forward
	 * button.
	 */
	int noticeType = -1;

	/**
	 * Set only in the recipient branch of the choice section. onClick reads its selected set when
	 * replying.
	 */
	QuestionAdapter2 choiceAdapter;
	Set selectedChoices;
	String replyText;
	/**
	 * Holds the stored language value, or 1100 when that is blank. It is parsed as an int and
	 * compared with the total, duration and language fields of the list entries, so non-numeric
	 * text throws NumberFormatException.
	 */
	private String userId;
	String currentUserId;
	String loginUserId;
	String accessToken;
	String sessionKey;
	int unusedCount;
	int pendingCount;

	/**
	 * Layout back-button handler that mirrors onKeyDown: with a pending download the first call
	 * only cancels it, and a later call finishes the activity.
	 */
	public void back(View paramView)
	{
		if (this.downloadPending)
		{
			this.downloadPending = false;
			this.fileControlView.setText(getString(R.string.download));
			this.backEnabled = false;
			return;
		}
		finish();
	}

	public final void bindNotice()
	{
		// Does nothing until the notice has been loaded. Each section below is shown only when its
		// flag is 1, so several sections can appear together.
		if (this.notice != null)
		{
			int startIndex;
			int noticeOptId;
			StudentDetail studentDetail;
			// The creator gets both creator layouts. Other users lose the second one, and the
			// reply button is hidden here until a reply section turns it back on.
			if (this.notice.creatorUid.equals(this.loginUserId))
			{
				this.createByLayout.setVisibility(View.VISIBLE);
				this.createByTwoLayout.setVisibility(View.VISIBLE);
				this.replyButton.setVisibility(View.GONE);
			}
			else
			{
				this.createByTwoLayout.setVisibility(View.GONE);
				this.replyButton.setVisibility(View.GONE);
			}
			this.hideResult = this.notice.noreplyFlag;
			this.knownEnabled = this.notice.confirmFlag;
			this.authEnabled = this.notice.authFlag;
			this.replyEnabled = this.notice.textFlag;
			this.choiceEnabled = this.notice.optFlag;
			this.attachEnabled = this.notice.attachFlag;
			// Holds the total of the chosen StudentDetail and picks the label language below. It
			// stays 0 when no entry matches.
			startIndex = 0;
			if (this.options != null && this.options.size() > 0)
			{
				// With exactly two entries, the one whose total equals userId wins. For example,
				// with totals 1100 and 1101 and userId "1101", the second entry sets the title,
				// the content and startIndex 1101. If neither matches, nothing is set.
				if (this.options.size() == 2)
				{
					for (int i = 0; i < this.options.size(); i++)
					{
						studentDetail = (StudentDetail) this.options.get(i);
						if (studentDetail.total == Integer.parseInt(this.userId))
						{
							this.titleView.setText(studentDetail.title);
							this.contentView.setText(studentDetail.subtitle);
							startIndex = studentDetail.total;
							this.notice.title = ((StudentDetail) this.options.get(i)).title;
						}
					}
				}
				else
				{
					// With one entry, or more than two, the first entry is used whatever its total
					// is.
					this.titleView.setText(((StudentDetail) this.options.get(0)).title);
					this.contentView.setText(((StudentDetail) this.options.get(0)).subtitle);
					startIndex = ((StudentDetail) this.options.get(0)).total;
					this.notice.title = ((StudentDetail) this.options.get(0)).title;
				}
			}
			// 1101 selects the English texts, otherwise the Chinese ones are shown
			if (!StringUtil.isBlank(this.notice.expireDate))
			{
				// split(" ")[0] keeps only the text before the first space, so a value "d t" is
				// shown as "d".
				if (startIndex == 1101)
					this.expireDateView.setText("Expire Date:" + this.notice.expireDate.split(" ")[0]);
				else
					this.expireDateView.setText("有效期:" + this.notice.expireDate.split(" ")[0]);
			}
			if (this.hideResult == 1)
				this.resultButton.setVisibility(View.GONE);
			// The creator sees an inert label. Any other user gets a yellow, clickable button
			// handled by NoticeDetailReplyListener.
			if (this.knownEnabled == 1)
			{
				TextView textKnown = (TextView) this.confirmView.findViewById(R.id.t_known);
				if (startIndex == 1101)
					textKnown.setText("Known");
				else
					textKnown.setText("已知晓");
				this.confirmView.setVisibility(View.VISIBLE);
				if (this.notice.creatorUid.equals(this.loginUserId))
					textKnown.setClickable(false);
				else
				{
					textKnown.setBackgroundResource(R.drawable.btn_yellow);
					textKnown.setTextColor(Color.WHITE);
					textKnown.setClickable(true);
					textKnown.setOnClickListener(new NoticeDetailReplyListener(this));
				}
			}
			if (this.authEnabled == 1)
			{
				LinearLayout authBtnLayout = (LinearLayout) this.authView.findViewById(R.id.btn_auth);
				TextView agreeTextView = (TextView) this.authView.findViewById(R.id.btn_agree);
				TextView disAgreeTextView = (TextView) this.authView.findViewById(R.id.btn_disagree);
				RelativeLayout replyLayout = (RelativeLayout) this.authView.findViewById(R.id.reply);
				ImageView replyImageView = (ImageView) this.authView.findViewById(R.id.reply_image);
				TextView replyNameView = (TextView) this.authView.findViewById(R.id.reply_name);
				// These texts are the defaults, and 1101 switches them to English. Any other
				// startIndex, including 0, keeps them.
				String agreeText = "同意";
				String disAgreeText = "不同意";
				if (startIndex == 1101)
				{
					agreeText = "Agree";
					disAgreeText = "Disagree";
				}
				else if (startIndex == 1100)
				{
					agreeText = "同意";
					disAgreeText = "不同意";
				}
				agreeTextView.setText(agreeText);
				disAgreeTextView.setText(disAgreeText);
				this.authView.setVisibility(View.VISIBLE);
				// The creator sees both choices greyed out and not clickable.
				if (this.notice.creatorUid.equals(this.loginUserId))
				{
					agreeTextView.setClickable(false);
					disAgreeTextView.setClickable(false);
					agreeTextView.setBackgroundResource(R.drawable.bg_flag);
					disAgreeTextView.setBackgroundResource(R.drawable.bg_flag);
					agreeTextView.setTextColor(getResources().getColor(R.color.font_commom));
					disAgreeTextView.setTextColor(getResources().getColor(R.color.font_commom));
				}
				else
				{
					// authReply 0 means no answer yet, so both buttons are active. A stored 1 or 2
					// hides the buttons and shows the agree or disagree icon with its label
					// instead. Under 1100 the agree label becomes 已同意.
					if (this.notice.authReply == 0)
					{
						authBtnLayout.setVisibility(View.VISIBLE);
						agreeTextView.setClickable(true);
						disAgreeTextView.setClickable(true);
						agreeTextView.setBackgroundResource(R.drawable.btn_green);
						disAgreeTextView.setBackgroundResource(R.drawable.btn_blue);
						agreeTextView.setTextColor(Color.WHITE);
						disAgreeTextView.setTextColor(Color.WHITE);
					}
					else
					{
						authBtnLayout.setVisibility(View.GONE);
						replyLayout.setVisibility(View.VISIBLE);
						if (this.notice.authReply == 1)
						{
							if (startIndex == 1100)
								agreeText = "已同意";
							replyImageView.setImageResource(R.drawable.icon_reply_agree);
							replyNameView.setText(agreeText);
						}
						else if (this.notice.authReply == 2)
						{
							replyImageView.setImageResource(R.drawable.icon_reply_disagree);
							replyNameView.setText(disAgreeText);
						}
					}
					// Listeners are attached for every non-creator. Once an answer exists, the
					// button layout is GONE, so they cannot be reached.
					agreeTextView.setOnClickListener(new NoticeDetailAttachOneListener(this));
					disAgreeTextView.setOnClickListener(new NoticeDetailAttachTwoListener(this));
				}
			}
			if (this.attachEnabled == 1)
			{
				attachView.setVisibility(View.VISIBLE);
				fileNameView = (TextView) attachView.findViewById(R.id.file_name);
				fileSizeView = (TextView) attachView.findViewById(R.id.file_downsize);
				progressBar = (ProgressBar) attachView.findViewById(R.id.attach_progressbar);
				fileControlView = (TextView) attachView.findViewById(R.id.file_control);
				fileControlLayout = (LinearLayout) attachView.findViewById(R.id.ll_control_bg);
				// Without an attachment entity, the attach fields keep their earlier values, and
				// the name starts as null.
				if (this.attachment != null)
				{
					this.attachName = this.attachment.filename;
					this.attachSize = this.attachment.fileSize;
					this.attachUrl = this.attachment.fileUrl;
					this.attachDownloaded = this.attachment.isDownload;
					this.attachPath = this.attachment.savePath;
				}
				fileNameView.setText(this.attachName);
				if (!StringUtil.isBlank(this.attachSize))
					fileSizeView.setText("(" + FileUtils.formatFileSize(Long.parseLong(this.attachSize)) + ")");
				NoticeDetailProgressHandler progressHandler = new NoticeDetailProgressHandler(this);
				// This follows the device locale, not userId. English shows an icon with empty
				// text, and other locales show a text label.
				if (Locale.getDefault().getLanguage().equals("en"))
				{
					fileControlView.setText("");
					fileControlView.setBackgroundResource(R.drawable.icon_attach_download);
					fileControlLayout.setBackgroundResource(R.drawable.btn_green);
				}
				else
				{
					fileControlView.setText("下载");
					fileControlLayout.setBackgroundResource(R.drawable.btn_green);
				}
				// The downloaded flag is trusted only while the file is still at attachPath. The
				// bar is then filled to 100 and the control switches to open. Otherwise the flag
				// drops to 0 and the control keeps offering a download.
				if (this.attachDownloaded == 1)
				{
					File file = new File(this.attachPath);
					if (file.exists())
					{
						this.attachDownloaded = 1;
						this.progressBar.setVisibility(View.VISIBLE);
						this.progressBar.setProgress(100);
						if (Locale.getDefault().getLanguage().equals("en"))
						{
							fileControlView.setText("");
							fileControlView.setBackgroundResource(R.drawable.icon_attach_open);
							fileControlLayout.setBackgroundResource(R.drawable.btn_yellow);
						}
						else
						{
							fileControlView.setText("打开");
							fileControlLayout.setBackgroundResource(R.drawable.btn_yellow);
						}
					}
					else
						this.attachDownloaded = 0;
				}
				// The same progress handler is handed to the click listener that drives the
				// attachment control.
				fileControlView.setOnClickListener(new NoticeDetailAttachClickListener(this, progressHandler));
			}
			if (this.replyEnabled == 1)
			{
				textView.setVisibility(View.VISIBLE);
				TextView textContent = (TextView) textView.findViewById(R.id.t_content);
				int replyOptId;
				// Everything below, including which reply box is visible, runs only when choices
				// is non-null.
				if (this.choices != null)
				{
					// Uses the same rule as options: with two entries, the one whose duration
					// equals userId is used, otherwise the first entry.
					if (this.choices.size() == 2)
					{
						for (int i = 0; i < this.choices.size(); i++)
						{
							Lesson lesson = (Lesson) this.choices.get(i);
							replyOptId = lesson.duration;
							int userId = Integer.parseInt(this.userId);
							if (replyOptId == userId)
							{
								this.textTitleView.setText(lesson.topic);
								this.selectedReplyId = lesson.period;
							}
						}
					}
					else
					{
						this.options.get(0);
						Integer.parseInt(this.userId);
						this.textTitleView.setText(((Lesson) this.choices.get(0)).topic);
						this.selectedReplyId = ((Lesson) this.choices.get(0)).period;
					}
					if (this.notice.creatorUid.equals(this.loginUserId))
					{
						// The creator sees text instead of an editable box.
						textContent.setVisibility(View.VISIBLE);
						contentEditText.setVisibility(View.GONE);
					}
					else
					{
						textContent.setVisibility(View.GONE);
						contentEditText.setVisibility(View.VISIBLE);
						replyButton.setVisibility(View.VISIBLE);
						createByTwoLayout.setVisibility(View.GONE);
						// An earlier text reply is put back and editing is disabled, so it cannot
						// be changed.
						if (!StringUtil.isBlank(this.notice.textReply))
						{
							contentEditText.setText(this.notice.textReply);
							contentEditText.setEnabled(false);
						}
					}
				}
			}
			if (this.choiceEnabled == 1)
			{
				// The creator gets a read-only summary. Each group carries only its member map,
				// shown through NoticeQuestionAdapter.
				if (this.notice.creatorUid.equals(this.loginUserId))
				{
					if (this.replies != null)
					{
						boolean existUserId = false;
						// A TreeSet lists reply groups in ascending optionId order, one group per
						// id.
						Set replyIdSet = new TreeSet();
						// Collects the option ids of rows whose language equals userId.
						// existUserId records whether any row matched.
						for (int i = 0; i < this.replies.size(); i++)
						{
							NoticeOption noticeOption = (NoticeOption) this.replies.get(i);
							if (noticeOption.language == Integer.parseInt(this.userId))
							{
								replyIdSet.add(noticeOption.optionId);
								existUserId = true;
							}
						}
						// Falls back to every row when none match. For example, rows (1100, id 5),
						// (1101, id 5) and (1101, id 7) with userId 1101 give ids {5, 7} from
						// matching rows only. With userId 1102, ids {5, 7} come from all rows.
						if (replyIdSet.size() == 0)
							for (int i = 0; i < this.replies.size(); i++)
								replyIdSet.add(((NoticeOption) this.replies.get(i)).optionId);
						ArrayList detailList = new ArrayList();
						Iterator iter1 = replyIdSet.iterator();
						while (iter1.hasNext())
						{
							noticeOptId = (Integer) iter1.next();
							HashMap detailAttr = new HashMap();
							Group detailGroup = new Group();
							// Builds one group per id, using the same filter as the id set. When a
							// match exists, rows of other languages are skipped even if their
							// optionId is equal.
							for (int i = 0; i < this.replies.size(); i++)
							{
								NoticeOption noticeOption = (NoticeOption) this.replies.get(i);
								if (existUserId)
								{
									if (noticeOption.language == Integer.parseInt(this.userId))
									{
										if (noticeOption.optionId == noticeOptId)
										{
											// Rows with the same optionId merge into one group. A
											// later row overwrites an equal key and the
											// description, size and name.
											detailAttr.put(noticeOption.order, noticeOption.content);
											detailGroup.description = noticeOption.questionType;
											detailGroup.size = noticeOption.language;
											detailGroup.name = noticeOption.describe;
										}
									}
								}
								else if (noticeOption.optionId == noticeOptId)
								{
									detailAttr.put(noticeOption.order, noticeOption.content);
									detailGroup.description = noticeOption.questionType;
									detailGroup.size = noticeOption.language;
									detailGroup.name = noticeOption.describe;
								}
							}
							detailGroup.memberMap = detailAttr;
							detailList.add(detailGroup);
						}
						singleList.setVisibility(View.VISIBLE);
						singleList.setAdapter(new NoticeQuestionAdapter(this, detailList));
						singleList.setFocusable(false);
					}
				}
				else
				{
					// A recipient can answer, so the reply button is shown. Each group also
					// collects item ids and item replies in row order for QuestionAdapter2.
					replyButton.setVisibility(View.VISIBLE);
					if (this.replies != null)
					{
						boolean existUserId = false;
						Set replyIdSet = new TreeSet();
						for (int i = 0; i < this.replies.size(); i++)
						{
							NoticeOption noticeOption = (NoticeOption) this.replies.get(i);
							if (noticeOption.language == Integer.parseInt(this.userId))
							{
								replyIdSet.add(noticeOption.optionId);
								existUserId = true;
							}
						}
						if (replyIdSet.size() == 0)
							for (int i = 0; i < this.replies.size(); i++)
								replyIdSet.add(((NoticeOption) this.replies.get(i)).optionId);
						ArrayList detailList = new ArrayList();
						Iterator iter2 = replyIdSet.iterator();
						while (iter2.hasNext())
						{
							noticeOptId = (Integer) iter2.next();
							HashMap detailAttr = new HashMap();
							Group detailGroup = new Group();
							List detailEntries = new ArrayList();
							ArrayList detailItems= new ArrayList();
							for (int i = 0; i < this.replies.size(); i++)
							{
								NoticeOption noticeOption = (NoticeOption) this.replies.get(i);
								if (existUserId)
								{
									if (noticeOption.language == Integer.parseInt(this.userId))
									{
										if (noticeOption.optionId == noticeOptId)
										{
											detailEntries.add(noticeOption.itemId);
											detailItems.add(noticeOption.itemReply);
											detailAttr.put(noticeOption.order, noticeOption.content);
											detailGroup.description = noticeOption.questionType;
											detailGroup.size = noticeOption.language;
											detailGroup.name = noticeOption.describe;
										}
									}
								}
								else if (noticeOption.optionId == noticeOptId)
								{
									detailEntries.add(noticeOption.itemId);
									detailItems.add(noticeOption.itemReply);
									detailAttr.put(noticeOption.order, noticeOption.content);
									detailGroup.description = noticeOption.questionType;
									detailGroup.size = noticeOption.language;
									detailGroup.name = noticeOption.describe;
								}
							}

							detailGroup.entries = detailEntries;
							detailGroup.itemList = detailItems;
							detailGroup.memberMap = detailAttr;
							detailList.add(detailGroup);
						}
						singleList.setVisibility(View.VISIBLE);
						// Kept in a field so onClick can read which items the user selected.
						this.choiceAdapter = new QuestionAdapter2(this, detailList, this.noticeTag);
						singleList.setAdapter(this.choiceAdapter);
						singleList.setFocusable(false);
					}
				}
			}
		}
	}

	/**
	 * Asks for confirmation before replying. The confirm listener receives replyType, and the
	 * cancel listener is built separately.
	 */
	public final void confirmReply(final int replyType)
	{
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.message = getString(R.string.confirm_to_reply);
		confirmDialog.setPositiveButton(getString(R.string.confirm), new NoticeDetailDialogListener(this, replyType)).setNegativeButton(getString(R.string.cancel), new NoticeDetailDismissListener(this));
		confirmDialog.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the forward screen started in onClick. A result of 1 is passed on to the
		// caller, and this screen closes.
		if (requestCode == 1 && resultCode == 1)
		{
			setResult(1);
			finish();
		}
	}

	@Override
	public void onClick(View paramView)
	{
		// The notice must already be loaded, because its expire date is read before the button is
		// even identified.
		String openDate=notice.expireDate;
		switch (paramView.getId())
		{
		default:
			return;
		case R.id.b_transpond:
			// Forwarding is allowed only before the expire date. Otherwise a toast explains that
			// the notice has expired.
			boolean canTranspond=DateUtils2.isNotExpired(openDate);
			if(canTranspond)
			{
				this.intent = new Intent(this, NoticeSelectClassActivity.class);
				Bundle localBundle = new Bundle();
				localBundle.putString("tag", "noticeDetail");
				localBundle.putInt("notice_id", this.notice.noticeId);
				this.intent.putExtras(localBundle);
				startActivityForResult(this.intent, 1);
			}
			else
				{ToastUtil.showShort(NoticeDetailActivity.this,getString(R.string.notice_is_Expired_not_tran));}
			return;
		case R.id.b_result:
			this.intent = new Intent(this, NoticeResultActivity.class);
			Bundle localBundle = new Bundle();
			// The whole notice is passed as a Serializable extra to the result screen.
			localBundle.putSerializable("notice_entity", notice);
			this.intent.putExtras(localBundle);
			startActivity(this.intent);
			return;
		case R.id.b_send_again:
			boolean canSendAgain=DateUtils2.isNotExpired(openDate);
			// NoticeDeleteTask2 starts only while the notice has not expired.
			if (canSendAgain)
				new NoticeDeleteTask2(this).execute(new String[0]);
			else
				{ToastUtil.showShort(NoticeDetailActivity.this,getString(R.string.notice_is_Expired_not_send_again));}
			return;
		case R.id.b_reply:
			// Only tag "0" may reply. Any other tag shows the already-replied toast.
			if (this.noticeTag.equals("0"))
			{
				boolean flag = false;
				boolean canReply=DateUtils2.isNotExpired(openDate);
				if (canReply)
				{
					this.replyText = this.contentEditText.getText().toString();
					// Text-only notices need non-blank text. Choice-only notices need at least one
					// selection, and a null set does nothing. Notices with both need either text
					// or a selection. With neither flag set, no dialog opens.
					if ((this.replyEnabled == 1) && (this.choiceEnabled == 0))
					{
						if (StringUtil.isBlank(this.replyText))
							ToastUtil.showLong(this, getString(R.string.notice_freedom_reply_is_null));
						else
							flag = true;
					}
					else if ((this.replyEnabled == 0) && (this.choiceEnabled == 1))
					{
						this.selectedChoices = this.choiceAdapter.selected;
						if (this.selectedChoices != null)
						{
							if (this.selectedChoices.size() <= 0)
								ToastUtil.showLong(this, getString(R.string.notice_choice_is_null));
							else
								flag = true;
						}
					}
					else
					{
						if ((this.replyEnabled == 1) && (this.choiceEnabled == 1))
						{
							this.replyText = this.contentEditText.getText().toString();
							this.selectedChoices = this.choiceAdapter.selected;
							if (StringUtil.isBlank(this.replyText) && this.selectedChoices.size() == 0)
								ToastUtil.showLong(this, getString(R.string.reply_is_null));
							else
								flag = true;
						}
					}
					if (flag)
					{
						// Reply type 3 is handed to the confirm listener.
						confirmReply(3);
					}
				}
				else
				{
					ToastUtil.showShort(NoticeDetailActivity.this, getString(R.string.notice_is_Expired));
				}
			}
			else
			{
				{
					ToastUtil.showShort(NoticeDetailActivity.this, getString(R.string.NOTICE_REPLY_FAILD_AUTH_HAS_REPLIED));
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		loginUserId = preferenceStore.getMobile();
		accessToken = preferenceStore.getMobile();
		sessionKey = preferenceStore.getAccessToken();
		setContentView(R.layout.view_notice_detail);
		this.noticeDao = new NoticeDao(this);
		// A blank language value falls back to 1100, so bindNotice always has a value to parse.
		this.userId = this.preferenceStore.getLanguage();
		if (StringUtil.isBlank(this.userId))
			this.userId = "1100";
		this.currentUserId = this.loginUserId;
		Bundle extras;
		// From a push, the id is parsed from pushTargetId, and noticeTag and noticeType keep their
		// defaults.
		if (HmApplication.openedFromPush)
		{
			this.noticeId = Integer.parseInt(HmApplication.pushTargetId);
		}
		else
		{
			extras = getIntent().getExtras();
			// A normal launch needs extras carrying notice_id, notice_tag and notice_type.
			this.noticeId = extras.getInt("notice_id");
			this.noticeTag =extras.getString("notice_tag");
			this.noticeType =extras.getInt("notice_type");
		}
		this.titleView = (TextView) findViewById(R.id.t_title);
		this.expireDateView = (TextView) findViewById(R.id.t_expire_date);
		this.contentView = (JustifyTextView) findViewById(R.id.t_content);
		this.confirmView = findViewById(R.id.i_confirm);
		this.authView = findViewById(R.id.i_auth);
		this.textView = findViewById(R.id.i_text);
		this.attachView = findViewById(R.id.i_attach);
		this.contentEditText = ((EditText) this.textView.findViewById(R.id.e_content));
		this.singleList = ((LinearLayoutForListView) findViewById(R.id.single));
		this.singleList.setEnabled(false);
		this.textTitleView = ((TextView) findViewById(R.id.text_title));
		this.createByLayout = ((LinearLayout) findViewById(R.id.create_by));
		this.createByTwoLayout = ((LinearLayout) findViewById(R.id.create_by_two));
		this.resultButton = ((Button) findViewById(R.id.b_result));
		this.resultButton.setOnClickListener(this);
		this.transpondButton = ((Button) findViewById(R.id.b_transpond));
		this.transpondButton.setOnClickListener(this);
		this.sendAgainButton = ((Button) findViewById(R.id.b_send_again));
		this.sendAgainButton.setOnClickListener(this);
		this.replyButton = ((Button) findViewById(R.id.b_reply));
		this.replyButton.setOnClickListener(this);
		this.partImageView = ((ImageView) findViewById(R.id.im_part));
		// Must run after partImageView and transpondButton are found, because it changes their
		// visibility.
		if (this.noticeType == 505)
		{
			this.partImageView.setVisibility(View.VISIBLE);
			this.transpondButton.setVisibility(View.GONE);
		}
		// The views must be bound before this task starts, since bindNotice writes into them.
		new NoticeDetailTask(this, 0).execute(new String[0]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Mirrors back(). With a pending download, the key only cancels it and returns false.
		// Otherwise the screen finishes and the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (downloadPending)
			{
				downloadPending = false;
				fileControlView.setText(getString(R.string.download));
				backEnabled = false;
			}
			else
			{
				finish();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.notice_detail));
		MobclickAgent.onPause(this);
		// Runs only when a push-opened screen is closing. It clears the push flags so a later
		// normal launch reads its extras, then opens MainActivity with a slide animation.
		if (HmApplication.openedFromPush && isFinishing())
		{
			HmApplication.openedFromPush = false;
			HmApplication.pushTargetId = "";
			startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Pairs with onPause so JPush and the analytics page timing for notice_detail wrap each
		// visible period.
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.notice_detail));
		MobclickAgent.onResume(this);
	}

}

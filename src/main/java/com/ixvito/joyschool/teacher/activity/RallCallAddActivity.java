/*
 * Takes a roll call for the current class. Students are grouped into sections by the first pinyin
 * letter of their name and shown in a PinnedHeaderListView with a letter side bar. The adapter
 * calls changeStatus as its listener to change one student's status code. Mode 2 opens an existing
 * roll call by checkin_id, loads it and saves changes; other modes load the class's students and
 * submit a new roll call, which needs a subject chosen through SubjecClassActivity. The adapter
 * holds the same letters, sectionMap and sectionPositions objects that groupByLetter refills in
 * place.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.RollcallAddAdapter;
import com.ixvito.joyschool.teacher.adapter.StatusChangeListener;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Credential;
import com.ixvito.joyschool.teacher.model.ServerConfig;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.sort.BladeView;
import com.ixvito.joyschool.teacher.view.sort.PinnedHeaderListView;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RallCallAddActivity extends BaseActivity implements StatusChangeListener {
	PinnedHeaderListView listView;
	private LayoutInflater inflater;
	private BladeView sideBar;
	TextView absentText;
	TextView leaveText;
	TextView subjectText;
	EditText timeEdit;
	private ImageView listIcon;
	private ImageView tagIcon;
	private LinearLayout resultLayout;
	/**
	 * letters holds the sorted section keys and sectionMap maps each key to its students.
	 * sectionPositions and letterPositions hold each section's start index in the flattened
	 * student order.
	 */
	List letters;
	Map sectionMap;
	List sectionPositions;
	Map letterPositions;
	RollcallAddAdapter adapter;
	int mode;
	/**
	 * Sent as "checkin_id" to RallCallResultActivity. It is replaced from the intent only in mode
	 * 2, where a missing extra gives 0.
	 */
	int checkinId = 12;
	String dateText;
	ArrayList students = new ArrayList();
	String subjectId = null;
	private int lastTerm;
	String userId;
	String token;
	int classId;
	int currentTerm;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 2) {
			if (resultCode == 2) {
				Bundle data = intent.getExtras();
				// The result must carry extras with a Credential under "subject". Its username
				// becomes subjectId, and its password is the name shown, which is also stored as
				// the remembered roll-call subject.
				Credential subject = (Credential) data.getSerializable("subject");
				subjectId = subject.username;
				subjectText.setText(subject.password);
				preferenceStore.setRollCallSubject(subjectText.getText().toString());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_rallcall_add);
		userId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		classId = preferenceStore.getClassId();
		currentTerm = classId;
		lastTerm = currentTerm;
		
		this.letters = new ArrayList();
		this.sectionMap = new HashMap();
		this.sectionPositions = new ArrayList();
		this.letterPositions = new HashMap();

		new RallCallAddSubjectTask(this).execute();

		this.mode = getIntent().getIntExtra("tag",0);

		this.listView = ((PinnedHeaderListView)findViewById(R.id.citys_list));
		this.inflater = LayoutInflater.from(this);
		View noticeView = this.inflater.inflate(R.layout.view_rallcall_add_tag, null);
		this.listView.addHeaderView(noticeView);
		this.sideBar = ((BladeView)findViewById(R.id.citys_bladeview));

		this.absentText = ((TextView)findViewById(R.id.tv_absent));
		this.leaveText = ((TextView)findViewById(R.id.tv_leave));
		// This must come after both views above are found, because showCounts writes into
		// absentText and leaveText.
		showCounts("0", "0");
		this.subjectText = ((TextView)findViewById(R.id.tv_subject));
		this.timeEdit = ((EditText)findViewById(R.id.tv_time));
		// The edit box starts with the current date and weekday, and the cursor is placed after
		// that text.
		this.dateText = DateUtils2.formatChineseDateWithWeekday(DateUtils2.getCurrentDateTimeShort());
		this.timeEdit.setText(this.dateText);
		this.timeEdit.setSelection(this.dateText.length());
		this.listIcon = ((ImageView)findViewById(R.id.iv_list));
		this.tagIcon = ((ImageView)findViewById(R.id.iv_tag));

		this.resultLayout = ((LinearLayout)findViewById(R.id.ll_result));

		this.sideBar.setOnItemClickListener(new RallCallLetterSelectListener(this));

		this.adapter = new RollcallAddAdapter(this, this.students, this.sectionMap, this.letters, this.sectionPositions);
		// Registers this activity so that status changes made in the adapter reach changeStatus.
		this.adapter.listener = this;
		this.listView.setAdapter(this.adapter);

		// Mode 2 makes the result row clickable and shows the tag icon in place of the list icon.
		if (this.mode == 2){
			this.resultLayout.setClickable(true);
			this.tagIcon.setVisibility(View.VISIBLE);
			this.listIcon.setVisibility(View.INVISIBLE);
			this.checkinId = getIntent().getIntExtra("checkin_id", 0);
			new RallCallAddLoadTask(this).execute();
		}else{
			this.resultLayout.setClickable(false);
			this.tagIcon.setVisibility(View.GONE);
			this.listIcon.setVisibility(View.VISIBLE);
			new RallCallAddStudentTask(this).execute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onSubject(View v)
	{
		intent = new Intent(this, SubjecClassActivity.class);
		startActivityForResult(intent, 2);
	}

	public void onResult(View v)
	{
		Intent intent = new Intent(this, RallCallResultActivity.class);
		intent.putExtra("checkin_id", this.checkinId);
		startActivity(intent);
	}

	public void onCliclList(View v)
	{
		intent = new Intent(this, RallCallActivity.class);
		intent.putExtra("tag", 1);
		startActivity(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		currentTerm = preferenceStore.getClassId();
		// A class chosen elsewhere is picked up here: the old students are dropped and both the
		// student list and the subject list are fetched again.
		if (currentTerm != lastTerm) {
			lastTerm = currentTerm;
			classId = currentTerm;
			students.clear();
			new RallCallAddStudentTask(this).execute();
			new RallCallAddSubjectTask(this).execute();
		}
		// Mode 0, the default when there is no "tag" extra, resets every student to "3200" on each
		// return to this screen. Neither count includes that code, so both counts also go back to
		// zero.
		if (mode == 0)
		{
			if (this.students != null)
			{
				if (this.students.size() > 0)
				{
					Iterator localIterator = this.students.iterator();
					while (localIterator.hasNext()) {
						((ServerConfig)localIterator.next()).protocol = "3200";
					}
					this.adapter.notifyDataSetChanged();
					showCounts("0", "0");
				}
			}
		}
	}

	public void onSave(View v)
	{
		// Mode 2 updates the loaded roll call and stays in mode 2 until that succeeds. Other
		// modes need a chosen subject. With no students, nothing is sent and no message is shown.
		this.dateText = this.timeEdit.getText().toString();
		if (this.mode == 2) {
			new RallCallAddSaveTask(this).execute();
		} else if (StringUtil.isBlank(this.subjectId)) {
			ToastUtil.showShort(this, getString(R.string.rallcall_select_named_subject));
		}
		else if (this.students.size() > 0) {
			new RallCallAddSubmitTask(this).execute();
		}
	}

	public void back(View v) {
		 finish();
	}
	public void changeClass(View v) {
		intent = new Intent(this,SelectClassActivity.class);
		intent.putExtra("key", "score");
		startActivity(intent);
	}

	@Override
	public final void changeStatus(String flag, ServerConfig configuration)
	{
		// Choosing the status a student already has changes nothing and skips the recount.
		if (!configuration.protocol.equals(flag))
		{
			configuration.protocol = flag;

			int leaveCount = 0;
			int absentCount = 0;
			// The counts are rebuilt from the whole list rather than adjusted by one. For example,
			// statuses 3201, 3202, 3201 give leave 2 and absent 1; any other code is counted in
			// neither.
			for (int i = 0; i < this.students.size(); i++) {
				if (((ServerConfig)this.students.get(i)).protocol.equals("3201")) {
					leaveCount++;
				} else if (((ServerConfig)this.students.get(i)).protocol.equals("3202")) {
					absentCount++;
				}
			}
			// Leave comes first and absent second, matching the parameter order of showCounts.
			showCounts(String.valueOf(leaveCount), String.valueOf(absentCount));
			this.adapter.notifyDataSetChanged();
		}
	}

	private void showCounts(String leaveCount, String absentCount)
	{
		// Only the number and the unit are inside the font tag, so Html.fromHtml colours those and
		// leaves the label plain.
		String leaveFormat =  getString(R.string.rallcall_leave) + 
				"<font color=\"#2F8BE3\">" + leaveCount + getString(R.string.rallcall_person) + "</font>";
		Spanned leaveHtml = Html.fromHtml(leaveFormat);
		leaveText.setText(leaveHtml);

		String absentFormat = getString(R.string.rallcall_absent) + 
				"<font color=\"#2F8BE3\">" + absentCount + getString(R.string.rallcall_person) + "</font>";
		Spanned absentHtml = Html.fromHtml(absentFormat);
		absentText.setText(absentHtml);
	}

	// Shows both counts entirely highlighted.
	void showResultCounts(String leaveCount, String absentCount)
	{
		// Unlike showCounts, the whole line, label included, is inside the font tag.
		Spanned leaveHtml = Html.fromHtml("<font color=\"#FF9900\">" + getString(R.string.rallcall_leave) + leaveCount
				+ getString(R.string.rallcall_person) + "</font>");
		leaveText.setText(leaveHtml);
		Spanned absentHtml = Html.fromHtml("<font color=\"#FF9900\">" + getString(R.string.rallcall_absent) + absentCount
				+ getString(R.string.rallcall_person) + "</font>");
		absentText.setText(absentHtml);
	}

	// Groups the students by the first letter of their name's pinyin; anything else goes under "#".
	void groupByLetter(ArrayList list)
	{
		// All four structures are cleared first, so a second call rebuilds them instead of
		// appending to the old sections.
		this.sectionMap.clear();
		this.letters.clear();
		this.sectionPositions.clear();
		this.letterPositions.clear();
		for (int i = 0; i < list.size(); i++) {
			ServerConfig student = (ServerConfig) list.get(i);
			String pinyin = null;
			try {
				// A failed conversion is only logged; pinyin stays null and the student goes under
				// "#".
				pinyin = StringUtil.getPinyinAbbr(student.path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// For example, an abbreviation "zs" gives "Z". A null or empty result gives "#", and a
			// first character such as a digit fails [A-Z] and also lands under "#".
			String letter = (pinyin == null || pinyin.isEmpty()) ? "#" : pinyin.substring(0, 1).toUpperCase();
			if (letter.matches("[A-Z]")) {
				if (this.letters.contains(letter)) {
					((List) this.sectionMap.get(letter)).add(student);
				} else {
					this.letters.add(letter);
					List section = new ArrayList();
					section.add(student);
					this.sectionMap.put(letter, section);
				}
			} else if (this.letters.contains("#")) {
				((List) this.sectionMap.get("#")).add(student);
			} else {
				this.letters.add("#");
				List section = new ArrayList();
				section.add(student);
				this.sectionMap.put("#", section);
			}
		}
		// "#" sorts before "A" in String order, so that section always comes first when it exists.
		Collections.sort(this.letters);
		int position = 0;
		// Each start index is the running sum of the earlier section sizes. Sections L with 2, W
		// with 1 and Z with 3 students start at 0, 2 and 3.
		for (int i = 0; i < this.letters.size(); i++) {
			this.letterPositions.put((String) this.letters.get(i), position);
			this.sectionPositions.add(Integer.valueOf(position));
			position = ((List) this.sectionMap.get(this.letters.get(i))).size() + position;
		}
	}
}

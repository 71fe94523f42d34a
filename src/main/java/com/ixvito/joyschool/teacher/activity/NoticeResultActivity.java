/*
 * Shows the reply statistics of one notice for the selected userType: how many did not reply,
 * confirmed, agreed or disagreed, free-text replies in two languages, and answers per option in an
 * expandable list. onCreate binds the views, reads the NoticeEntity from the intent extras and
 * starts NoticeResultLoadTask. reloadResult clears the shared lists and map, parses statistics for
 * the current userType and calls refreshStats, which fills the counters and builds option groups
 * by merging parsed submissions with options stored through NoticeDao. Clicking a counter row
 * opens NoticeResultShowPerson with the parsed entity, and clicking a free-text header shows or
 * hides its list.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.NoticeResultExpandableAdapter;
import com.ixvito.joyschool.teacher.adapter.NoticeResultFreeAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.NoticeDao;
import com.ixvito.joyschool.teacher.model.ClassMemberEntity;
import com.ixvito.joyschool.teacher.model.Homework;
import com.ixvito.joyschool.teacher.model.Lesson;
import com.ixvito.joyschool.teacher.model.NoticeEntity;
import com.ixvito.joyschool.teacher.model.NoticeOption;
import com.ixvito.joyschool.teacher.model.NoticeResult;
import com.ixvito.joyschool.teacher.model.UserBase;
import com.ixvito.joyschool.teacher.model.UserProfile;
import com.ixvito.joyschool.teacher.parse.NoticeJsonParser;
import com.ixvito.joyschool.teacher.util.ListViewUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.view.CustomExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so the counter rows and free-text headers share one onClick
 * switch; the tab buttons, back button and list items use separate listener classes that are given
 * this activity.
 */
public class NoticeResultActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Parsed statistics for the current userType, replaced by reloadResult. Its attachments,
	 * images, videos, reviewers and submissions lists feed the no-reply, confirm, agree/disagree,
	 * free-text and option sections.
	 */
	Homework resultEntity;
	/**
	 * Holds free-text replies whose birthday is "1100"; freetextListEn holds those with "1101".
	 * refreshStats only appends to both and reloadResult clears them, so a second refresh without
	 * clearing would list each reply twice.
	 */
	ArrayList freetextList = new ArrayList();
	ArrayList freetextListEn = new ArrayList();
	private LinearLayout freetextLayout;	//自由文本布局
	private TextView freetextCount;	//自由文本数量
	private TextView freetextRate;	//自由文本总数
	private TextView freetextTitleZh;  //自由文本标题
	private LinearLayout noreplyLayout;	//未回复布局
	private TextView noreplyCount;	//未回复数量
	private TextView noreplyRate;	//未回复百分比
	private LinearLayout confirmLayout;	//查看确认布局
	private TextView confirmCount;	//查看确认数量
	private TextView confirmRate;	//查看确认百分比
	private LinearLayout agreeLayout;	//同意布局
	private TextView agreeCount;	//同意数量
	private TextView agreeRate;	//同意百分比
	private LinearLayout disagreeLayout;	//不同意布局
	private TextView disagreeCount;	//不同意数量
	private TextView disagreeRate;	//不同意百分比
	private LinearLayout freetextButtonLayout;	//自由文本按钮布局
	private CustomExpandableListView expandableList;	//投票列表
	private TextView freetextCountEn;	//英文自由文本数量
	private TextView freetextRateEn;	//英文自由文本总数
	private TextView freetextTitleEn;  //英文自由文本标题
	private LinearLayout freetextEnLayout;	//英文自由文本布局
	private LinearLayout freetextEnButtonLayout;	//英文自由文本按钮布局
	/**
	 * True while the Chinese free-text list is hidden: the next header click shows it and sets
	 * this to false. freetextEnExpanded works the same way for the English list.
	 */
	private boolean freetextExpanded = true;	//自由文本扩展
	private boolean freetextEnExpanded = true;	//英文自由文本扩展
	ListView freeList;
	ListView freeListEn;
	Button parentButton;
	Button teacherButton;
	boolean pending = false;
	boolean ready = true;
	private ScrollView scrollView;
	private NoticeEntity notice;
	int noticeId;
	/**
	 * The raw statistics JSON kept by NoticeResultLoadTask, parsed again on each tab switch.
	 */
	String userId;
	String schoolCode;
	String token;
	int statType;
	/**
	 * Chooses the statistics that reloadResult parses: "parent" passes the filter "802" and any
	 * other value passes "804,805". It is also passed to every adapter and to
	 * NoticeResultShowPerson. It starts as "parent", which matches the disabled parent button in
	 * onCreate.
	 */
	String userType = "parent";
	/**
	 * Reused for each NoticeResultShowPerson launch; onClick puts a new Bundle here every time.
	 */
	Bundle bundle;
	private NoticeDao dbHelper;
	/**
	 * Group headers keyed by option id. Submission entries are put first and stored options
	 * afterwards, so a stored option replaces any submission entry with an equal key.
	 */
	HashMap entriesById = new HashMap();
	/**
	 * One list of rows per group, in the key order from the rank sort in refreshStats; index i
	 * pairs with groupCounts index i.
	 */
	List childItems = new ArrayList();
	/**
	 * Total per group: for each of the group's submissions, items.size(), or 0 for a blank answer
	 * or a placeholder row.
	 */
	ArrayList groupCounts = new ArrayList();
	private NoticeResultExpandableAdapter adapter;
	/**
	 * Orders the rows inside each group after the unanswered rows have been merged in.
	 */
	Comparator comparator = new NoticeResultComparator(this);
	
	/**
	 * Scans the list in order and returns true at the first NoticeResult whose itemId parses to
	 * id; an empty list gives false. Integer.parseInt throws NumberFormatException if an itemId is
	 * not a decimal integer.
	 */
	private static boolean hasItemWithId(int id, ArrayList list) {
		boolean result=false;
		for (int i=0;i<list.size();i++) {
			if (id == Integer.parseInt(((NoticeResult) list.get(i)).itemId)) {
				result =  true;
				break;
			}
		}
		return result;
		
	}

	//清空数据并按用户类型重新加载结果
	static void reloadResult(NoticeResultActivity activity) {
		// All five collections are cleared first because refreshStats only appends and puts into
		// them; without this, a second load would duplicate free-text rows and option groups.
		activity.freetextList.clear();
		activity.freetextListEn.clear();
		activity.entriesById.clear();
		activity.childItems.clear();
		activity.groupCounts.clear();
		// Both branches parse from userId and then refresh; only the filter string in the second
		// argument differs.
		if(activity.userType.equals("parent")){
			activity.resultEntity = NoticeJsonParser.parseNoticeStatistics(activity.userId, "802");
			activity.refreshStats();
		}else{
			activity.resultEntity = NoticeJsonParser.parseNoticeStatistics(activity.userId, "804,805");
			activity.refreshStats();
		}
	}

	//数据装在完毕
	public final void refreshStats() {
		// 未回复
		if(resultEntity.attachments != null && resultEntity.attachments.size() > 0){
			// refreshStats reads resultEntity, notice and dbHelper and writes to views bound in
			// onCreate, so it can run only after onCreate and a parse. The no-reply count is the
			// size of attachments, and a null or empty list shows "0".
			noreplyCount.setText(StringUtil.toZeroIfBlank(String.valueOf(resultEntity.attachments.size())) + getString(R.string.people) + getString(R.string.no_reply_l));
		}else{
			noreplyCount.setText("0" + getString(R.string.people) + getString(R.string.no_reply_l));
		}
		
		// 查看确认
		if(notice.confirmFlag == 1){
			confirmLayout.setVisibility(View.VISIBLE);
			if(resultEntity.images != null){
				// The count is the size of images, the same list whose null check guards the
				// confirm click in onClick.
				confirmCount.setText(StringUtil.toZeroIfBlank(String.valueOf(resultEntity.images.size())) + getString(R.string.relpy_colum));
			}else{
				confirmCount.setText("0" + getString(R.string.relpy_colum));
			}
		}
		
		//同意
		if(notice.authFlag == 1){
			agreeLayout.setVisibility(View.VISIBLE);
			disagreeLayout.setVisibility(View.VISIBLE);
			if(resultEntity.videos != null){
				ArrayList list = resultEntity.videos;
				// Only levels 1 and 2 are counted, and any other level falls in neither total.
				// Example: levels 1, 2, 1, 3 give agree 2 and disagree 1.
				int agree = 0;
				int disagree = 0;
				for (int i = 0; i < list.size(); i++) {
					if(((UserBase)list.get(i)).level == 1){
						agree++;
					}else if(((UserBase)list.get(i)).level == 2){
						disagree++;
					}
				}
				agreeCount.setText(StringUtil.toZeroIfBlank(String.valueOf(agree)) + getString(R.string.relpy_colum));
				disagreeCount.setText(StringUtil.toZeroIfBlank(String.valueOf(disagree)) + getString(R.string.relpy_colum));
			}else{
				agreeCount.setText("0" + getString(R.string.relpy_colum));
				disagreeCount.setText("0" + getString(R.string.relpy_colum));
			}
		}
		
		//自由文本
		if(notice.textFlag == 1){
			ArrayList freetext = resultEntity.reviewers;
			// Stored free-text definitions for this notice: a Lesson whose duration is 1100
			// supplies the Chinese title and 1101 the English one. If several share a duration,
			// the last one read wins.
			ArrayList optList = dbHelper.queryFreeTexts(noticeId);
			
			String freeZh = null;
			String freeEn = null;
			boolean hasFreeZh = false;
			boolean hasFreeEn = false;
			for (int i = 0; i < optList.size(); i++) {
				if(((Lesson)optList.get(i)).duration == 1100){
					freeZh = ((Lesson)optList.get(i)).topic;
					hasFreeZh = true;
				}else if(((Lesson)optList.get(i)).duration == 1101){
					freeEn = ((Lesson)optList.get(i)).topic;
					hasFreeEn = true;
				}
			}
			
			// Replies are split by the same codes, held as strings in birthday, and replies with
			// any other value are dropped. A null reviewers list leaves both lists empty.
			if(freetext != null){
			for (int i = 0; i < freetext.size(); i++) {
				if(((UserProfile)freetext.get(i)).birthday.equals("1100")){
					freetextList.add(freetext.get(i));
				}else if(((UserProfile)freetext.get(i)).birthday.equals("1101")){
					freetextListEn.add(freetext.get(i));
				}
			}
			}
			
			// A section appears only when its title was stored, even if replies with that code
			// exist; the count is the number of matching replies.
			if(hasFreeZh){
				freetextLayout.setVisibility(View.VISIBLE);
				freetextTitleZh.setText(freeZh);
				freetextCount.setText(freetextList.size() + getString(R.string.relpy_colum));
			}
			
			if(hasFreeEn){
				freetextEnLayout.setVisibility(View.VISIBLE);
				freetextTitleEn.setText(freeEn);
				freetextCountEn.setText(freetextListEn.size() + getString(R.string.relpy_colum));
			}

		}
		
		//有选项的通知书
		if(notice.optFlag == 1){
			// With submissions, groups come from submissions and stored options together. Without
			// them (the else branch), every stored option becomes a group of placeholder rows with
			// a total of 0.
			if(resultEntity.submissions != null){
				for(int i = 0;i<resultEntity.submissions.size();i++){
		    		ClassMemberEntity u = new ClassMemberEntity();
		    		u.rank = ((NoticeResult)resultEntity.submissions.get(i)).id;
		    		u.name = ((NoticeResult)resultEntity.submissions.get(i)).name;
		    		u.count = ((NoticeResult)resultEntity.submissions.get(i)).answer;
		    		u.order = ((NoticeResult)resultEntity.submissions.get(i)).optionId;
		    		u.language = ((NoticeResult)resultEntity.submissions.get(i)).language;
		    		u.title = ((NoticeResult)resultEntity.submissions.get(i)).title;
		    		u.questionType = ((NoticeResult)resultEntity.submissions.get(i)).questionType;
		    		// Keys are the submission optionId parsed as an int, and a non-numeric
		    		// optionId throws NumberFormatException. A later submission with the same
		    		// optionId overwrites the earlier header, so each option gets one header.
		    		entriesById.put(Integer.parseInt(((NoticeResult)resultEntity.submissions.get(i)).optionId), u);
		    	}
				// Stored options are put after the submissions, so an option with an equal key
				// replaces the submission-based header and its count becomes "0".
				List list = dbHelper.queryOptionsByNotice(noticeId);
				for(int i = 0;i<list.size();i++){
		    		ClassMemberEntity m = new ClassMemberEntity();
		    		m.rank = String.valueOf(((NoticeOption)list.get(i)).groupNo);
		    		m.name = ((NoticeOption)list.get(i)).content;
		    		m.order = String.valueOf(((NoticeOption)list.get(i)).optionId);
		    		m.language = String.valueOf(((NoticeOption)list.get(i)).language);
		    		m.title = ((NoticeOption)list.get(i)).describe;
		    		m.questionType = String.valueOf(((NoticeOption)list.get(i)).questionType);
		    		m.count = "0";
		    		entriesById.put(((NoticeOption)list.get(i)).optionId, m);
		    	}
				
				// Sorting the entries and keeping only their keys fixes the group order that
				// childItems and groupCounts follow.
				List e = new ArrayList(entriesById.entrySet());
		         Collections.sort(e, new NoticeResultRankComparator(this));
		         ArrayList key = new ArrayList();
		         for(int i = 0;i<e.size();i++){
		        	 key.add(((Map.Entry) e.get(i)).getKey());
		         }
		         
		         ArrayList childCounts = new ArrayList(); 
		         for(int i = 0;i<key.size();i++){
		        	 //存储有人员的组放入记录单中
		        	 ArrayList personList = new ArrayList();
		        	 
		        	 //存储组人数
		        	 ArrayList groupPerson = new ArrayList();
		        	 // hasOption decides whether a group shows real submissions or placeholder
		        	 // rows built from stored options.
		        	 boolean hasOption = false;
		        	 for(int j = 0;j<resultEntity.submissions.size();j++){
		        		 if(((NoticeResult)resultEntity.submissions.get(j)).optionId.equals(String.valueOf(key.get(i)))){
		        			hasOption = true;
		        		 }
		        	 }
		        	 if(hasOption){
		        		for(int j = 0;j<resultEntity.submissions.size();j++){
		        			if(((NoticeResult)resultEntity.submissions.get(j)).optionId.equals(String.valueOf(key.get(i)))){
		        				personList.add(((NoticeResult)resultEntity.submissions.get(j)));
		        				// A blank answer adds 0; otherwise the submission adds the size of
		        				// its items list. Example: two submissions with 3 and 2 items give
		        				// the group 5.
		        				if(StringUtil.isBlank(((NoticeResult)resultEntity.submissions.get(j)).answer)){
		        					groupPerson.add(0);
		        				}else{
		        					groupPerson.add(((NoticeResult)resultEntity.submissions.get(j)).items.size());
		        				}
		        			}
			        	 }
		        	 }else{
		        		 for(int j = 0;j<list.size();j++){
		        			 // A placeholder row uses the option's order as itemId, sets answer
		        			 // and state to "0" and items to null, so it adds 0 to the group
		        			 // total. Every stored row with this optionId gets one placeholder.
		        			 if(((NoticeOption)list.get(j)).optionId == (Integer)key.get(i)){
		        		    		NoticeResult n = new NoticeResult();
		        		    		n.questionType = ((NoticeOption)list.get(j)).questionType;
		        		    		n.itemId = String.valueOf(((NoticeOption)list.get(j)).order);
		        		    		n.language = String.valueOf(((NoticeOption)list.get(j)).language);
		        		    		n.id = String.valueOf(((NoticeOption)list.get(j)).groupNo);
		        		    		n.optionId = String.valueOf(((NoticeOption)list.get(j)).optionId);
		        		    		n.answer = "0";
		        		    		n.items = null;
		        		    		n.title = ((NoticeOption)list.get(j)).describe;
		        		    		n.state = "0";
		        		    		n.name = ((NoticeOption)list.get(j)).content;
		        		    		personList.add(n);
		        		    		groupPerson.add(0);
		        			 }
		        		 }
		        	 }
		        	 childCounts.add(groupPerson);
		 			childItems.add(personList);
		         }
		        
		         // Sums each group's counts, giving one total per group in the same order as
		         // childItems.
		         for(int i = 0;i<childCounts.size();i++){
		        	 int count= 0;
		        	 for(int j = 0;j<((ArrayList)childCounts.get(i)).size();j++){
		        		count = count+(Integer)((ArrayList)childCounts.get(i)).get(j); 
		        	 }
		        	 groupCounts.add(count);
		         }
		         
		         
			}else{
				// With no submissions, headers come only from stored options and are sorted with
				// NoticeResultRankComparatorB instead.
				List l = dbHelper.queryOptionsByNotice(noticeId);
				for(int i = 0;i<l.size();i++){
		    		ClassMemberEntity m = new ClassMemberEntity();
		    		m.rank = String.valueOf(((NoticeOption)l.get(i)).groupNo);
		    		m.order = String.valueOf(((NoticeOption)l.get(i)).optionId);
		    		m.name = ((NoticeOption)l.get(i)).content;
		    		m.language = String.valueOf(((NoticeOption)l.get(i)).language);
		    		m.title = ((NoticeOption)l.get(i)).describe;
		    		m.questionType = String.valueOf(((NoticeOption)l.get(i)).questionType);
		    		m.count = "0";
		    		entriesById.put(((NoticeOption)l.get(i)).optionId, m);
		    	}
				
				List e = new ArrayList(entriesById.entrySet());
		         Collections.sort(e, new NoticeResultRankComparatorB(this));
		         ArrayList key = new ArrayList();
		         for(int i = 0;i<e.size();i++){
		        	 key.add(((Map.Entry) e.get(i)).getKey());
		         }
		         
		         //子集合数组
		         ArrayList childCounts = new ArrayList();     
		         for(int i = 0;i<key.size();i++){
		        	//存储有人员的组放入记录单中
		        	 ArrayList personList = new ArrayList();
		        	//存储组人数
		        	 ArrayList groupPerson = new ArrayList();
		    		 for(int j = 0;j<l.size();j++){
		    			 if(((NoticeOption)l.get(j)).optionId == (Integer)key.get(i)){
		    				 NoticeResult n = new NoticeResult();
			        		 n.questionType = ((NoticeOption)l.get(j)).questionType;
			        		 n.itemId = String.valueOf(((NoticeOption)l.get(j)).order);
			        		 n.language = String.valueOf(((NoticeOption)l.get(j)).language);
			        		 n.id = String.valueOf(((NoticeOption)l.get(j)).groupNo);
			        		 n.optionId = String.valueOf(((NoticeOption)l.get(j)).optionId);
			        		 n.answer = "0";
			        		 n.items = null;
			        		 n.title = ((NoticeOption)l.get(j)).describe;
			        		 n.state = "0";
			        		 n.name = ((NoticeOption)l.get(j)).content;
			        		 personList.add(n);
			        		 // Every row here adds 0, so each group total in this branch is 0.
			        		 groupPerson.add(0);
		    			 }
		    		 }
			        	 childCounts.add(groupPerson);
			        	 childItems.add(personList);
		    	    }
		         for(int i = 0;i<childCounts.size();i++){
		        	 int count= 0;
		        	 for(int j = 0;j<((ArrayList)childCounts.get(i)).size();j++){
		        		count = count+(Integer)((ArrayList)childCounts.get(i)).get(j); 
		        	 }
		        	 groupCounts.add(count);
		         }        
			 }
			
			// Headers are sorted again with NoticeResultRankComparatorC, and students follows that
			// order, while groupCounts and children keep the order from the earlier key sort.
			List unsort = new ArrayList(entriesById.entrySet());
	        Collections.sort(unsort, new NoticeResultRankComparatorC(this));
	        List students = new ArrayList();
	        for(int i = 0;i<unsort.size();i++){
	        	students.add(((Map.Entry) unsort.get(i)).getValue());
	        }

	        List children = new ArrayList();
	        int optionId = 0;
	        //循环每个组的已填报的项目，作为临时节点
	        for(int i = 0;i<childItems.size();i++){
	        	ArrayList list1 = (ArrayList)childItems.get(i);
	        	ArrayList list2 = new ArrayList();
	        	for(int j = 0;j<list1.size();j++){
	        		// Every row in a group carries that group's optionId, so the loop ends with
	        		// the value used to fetch this option's stored items.
	        		optionId = Integer.parseInt(((NoticeResult)list1.get(j)).optionId);
	        	}
	        	// Fetches every stored item of this option, so items nobody answered can be listed
	        	// beside the answered ones.
	        	List listOpt = dbHelper.queryOptionsByNoticeAndOpt(noticeId, optionId);
	        	
	        	//没有作答
	        	for(int j = 0;j<listOpt.size();j++){
	        		NoticeResult nr = new NoticeResult();
	        		// Adds an unanswered row for each option item whose order matches no itemId in
	        		// the group. Placeholder rows use order as itemId, so options already shown are
	        		// not added twice.
	        		if(!NoticeResultActivity.hasItemWithId(((NoticeOption)listOpt.get(j)).order, list1)){
	        			nr.questionType = ((NoticeOption)listOpt.get(j)).questionType;
	        			nr.itemId = String.valueOf(((NoticeOption)listOpt.get(j)).order);
	        			nr.name = ((NoticeOption)listOpt.get(j)).content;
	        			nr.id = String.valueOf(((NoticeOption)listOpt.get(j)).groupNo);
	        			nr.optionId = String.valueOf(((NoticeOption)listOpt.get(j)).optionId);
	        			nr.state = "0";
	        			nr.answer = "0";
	        			list2.add(nr);
	        		}
	        	}
	        	
	        	// Unanswered rows come first in list2, followed by the group's rows; sorting with
	        	// comparator then sets the final order.
	        	list2.addAll(list1);
	        	Collections.sort(list2, comparator);
	        	children.add(list2);
 	       
	        }
		
			// The adapter is rebuilt on each refresh with the current userType, and the scroll
			// view returns to the top once the content has changed.
			adapter = new NoticeResultExpandableAdapter(this, students, groupCounts, children,userType);
			expandableList.setAdapter(adapter);
			expandableList.setFocusable(false);
	        scrollView.smoothScrollTo(0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Each counter row opens NoticeResultShowPerson with the whole resultEntity, a tag naming
		// the section and the userType, and only the no-reply case also passes notice_id. Nothing
		// opens while resultEntity or that section's list is null.
		switch (v.getId()) {
		case R.id.noreply:
			 if(resultEntity != null && resultEntity.attachments != null){
				// intent is a field inherited from BaseActivity, and each launch puts a new Intent
				// in it.
				intent = new Intent(this, NoticeResultShowPerson.class);
	            bundle = new Bundle();
	            bundle.putSerializable("result_entity", resultEntity);
	            bundle.putString("tag", "noreply");
	            bundle.putString("user_type", userType);
	            bundle.putInt("notice_id", noticeId);
	            intent.putExtras(bundle);
      	        startActivity(intent);
	    	}
			break;
			
		case R.id.confirm:
			 if(resultEntity != null && resultEntity.images != null){
				intent = new Intent(this, NoticeResultShowPerson.class);
	            bundle = new Bundle();
	            bundle.putSerializable("result_entity", resultEntity);
	            bundle.putString("tag", "comfirm");
	            bundle.putString("user_type", userType);
	            intent.putExtras(bundle);
      	        startActivity(intent);
	    	}
			break;
			
		case R.id.agree:
			 if(resultEntity != null && resultEntity.videos != null){
				intent = new Intent(this, NoticeResultShowPerson.class);
	            bundle = new Bundle();
	            bundle.putSerializable("result_entity", resultEntity);
	            bundle.putString("tag", "agree");
	            bundle.putString("user_type", userType);
	            intent.putExtras(bundle);
      	        startActivity(intent);
	    	}
			break;
			
		case R.id.disagree:
			 // Agree and disagree pass the same entity and checks; only the tag differs.
			 if(resultEntity != null && resultEntity.videos != null){
				intent = new Intent(this, NoticeResultShowPerson.class);
	            bundle = new Bundle();
	            bundle.putSerializable("result_entity", resultEntity);
	            bundle.putString("tag", "disagree");
	            bundle.putString("user_type", userType);
	            intent.putExtras(bundle);
      	        startActivity(intent);
	    	}
			break;
			
		case R.id.freetext:
			 if(resultEntity != null && freetextList != null){
				 //修改缩略图标
				 if(freetextExpanded){
					 freetextExpanded=false;
					 freeList.setVisibility(View.VISIBLE);
					 freetextRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_resutl_up, 0);
					 NoticeResultFreeAdapter adapter = new NoticeResultFreeAdapter(this, freetextList, userType);
					 freeList.setAdapter(adapter);
					 ListViewUtil ut = new ListViewUtil();
					 ut.setListViewHeightByChildren(freeList);
				 }else{
					 freetextExpanded=true;
					 freeList.setVisibility(View.GONE);
					 freetextRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_result_down, 0);
				 }
			 }
			break;
			
		case R.id.freetext_en:
			 if(resultEntity != null && freetextListEn != null){
				 //修改缩略图标
				 if(freetextEnExpanded){
					 freetextEnExpanded=false;
					 freeListEn.setVisibility(View.VISIBLE);
					 freetextRateEn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_resutl_up, 0);
					 NoticeResultFreeAdapter adapter = new NoticeResultFreeAdapter(this, freetextListEn, userType);
					 freeListEn.setAdapter(adapter);
					 ListViewUtil ut = new ListViewUtil();
					 ut.setListViewHeightByChildren(freeListEn);
				 }else{
					 freetextEnExpanded=true;
					 freeListEn.setVisibility(View.GONE);
					 freetextRateEn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_result_down, 0);
				 }
			 }
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		schoolCode = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		statType = preferenceStore.getClassId();
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.view_notice_result);
		
		// refreshStats queries dbHelper, so it is created before the load task starts.
		dbHelper = new NoticeDao(this);
		
		setTitleText(getString(R.string.notice_result_info));
		setRightText("");
		setLeftClickListener(new NoticeResultCloseListener(this));
		
		//未回复
		noreplyLayout = (LinearLayout)findViewById(R.id.noreply);
		noreplyLayout.setOnClickListener(this);
		noreplyCount = (TextView)findViewById(R.id.noreply_count);
		noreplyRate = (TextView)findViewById(R.id.noreply_rate);
		
		//查看确认
		confirmLayout = (LinearLayout)findViewById(R.id.confirm);
		confirmLayout.setOnClickListener(this);
		confirmCount = (TextView)findViewById(R.id.confirm_count);
		confirmRate = (TextView)findViewById(R.id.confirm_rate);
		
		//同意
		agreeLayout = (LinearLayout)findViewById(R.id.agree);
		agreeLayout.setOnClickListener(this);
		agreeCount = (TextView)findViewById(R.id.agree_count);
		agreeRate = (TextView)findViewById(R.id.agree_rate);
		
		//不同意
		disagreeLayout = (LinearLayout)findViewById(R.id.disagree);
		disagreeLayout.setOnClickListener(this);
		disagreeCount = (TextView)findViewById(R.id.disagree_count);
		disagreeRate = (TextView)findViewById(R.id.disagree_rate);
		
		//有选项的
		expandableList = (CustomExpandableListView)findViewById(R.id.expaqndable);
		
		//自由文本
		freetextLayout = (LinearLayout)findViewById(R.id.ll_freetext);
		freetextButtonLayout = (LinearLayout)findViewById(R.id.freetext);
		freetextButtonLayout.setOnClickListener(this);	
		freetextCount = (TextView)findViewById(R.id.freetext_count);
		freetextRate = (TextView)findViewById(R.id.freetext_rate);
		freeList = (ListView)findViewById(R.id.free_list);
		freetextTitleZh = (TextView)findViewById(R.id.free_title_zh);
		freeList.setOnItemClickListener(new NoticeResultFirstItemClickListener(this));
		
		//英文自由文本
		freetextEnLayout = (LinearLayout)findViewById(R.id.ll_freetext_en);
		freetextEnButtonLayout = (LinearLayout)findViewById(R.id.freetext_en);
		freetextEnButtonLayout.setOnClickListener(this);	
		freetextCountEn = (TextView)findViewById(R.id.freetext_count_en);
		freetextRateEn = (TextView)findViewById(R.id.freetext_rate_en);
		freeListEn = (ListView)findViewById(R.id.free_list_en);
		freetextTitleEn = (TextView)findViewById(R.id.free_title_en);
		freeListEn.setOnItemClickListener(new NoticeResultSecondItemClickListener(this));
		
		//家长教师按钮
		parentButton = (Button)findViewById(R.id.b_parent);
		teacherButton = (Button)findViewById(R.id.b_teacher);
		// The parent tab starts disabled because userType starts as "parent"; both tab listeners
		// are given this activity.
		parentButton.setEnabled(false);
		teacherButton.setEnabled(true);
		parentButton.setOnClickListener(new NoticeResultParentTabListener(this));
		teacherButton.setOnClickListener(new NoticeResultTeacherTabListener(this));
		
		//滚动
		scrollView = (ScrollView)findViewById(R.id.scroll);

		// 初始化
		Bundle buddle = getIntent().getExtras();
		
		//获取传递的通知书实体类
		notice = (NoticeEntity)buddle.getSerializable("notice_entity");
		// notice and noticeId must be set before the load task runs, because refreshStats reads
		// the notice's flags and queries NoticeDao by noticeId. If the intent has no extras,
		// buddle is null and the line above throws NullPointerException.
		noticeId = notice.noticeId;
		
		NoticeResultLoadTask task = new NoticeResultLoadTask(this);
		// Started last, once every view, listener, notice and dbHelper is ready.
		task.execute();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to JPush and Umeng analytics; onPageEnd closes the page timing that
		// onPageStart opened in onResume under the same title string.
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.notice_result_info));
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Mirrors onPause: page tracking starts under the title string each time the screen
		// resumes.
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.notice_result_info));
		MobclickAgent.onResume(this);
	}
}

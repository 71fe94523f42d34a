/*
 * Binds homework summaries: the creation date text, the subject, sign-in counts, an attachment
 * icon, a submission count for notice type 506, and the first parsed text entry. Counts arrive as
 * strings of the form done slash total. They are rendered through Html.fromHtml with the first
 * number colored.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Expression;
import com.ixvito.joyschool.teacher.model.Homework2;
import com.ixvito.joyschool.teacher.parse.ResourceJsonParser;
import com.ixvito.joyschool.teacher.util.DateUtils2;

import java.util.List;

/**
 * 功能:作业列表adapter
 */
public final class HomeworkListAdapter extends ItemListAdapter{
	private Context context;
	private List items;

	public HomeworkListAdapter(Context context, List items) {
		super(context, items);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.view_homework_list_item, position);
		Homework2 item = (Homework2) items.get(position);
		TextView tv_date = (TextView) holder.findView(R.id.tv_date);
		TextView tv_subject = (TextView) holder.findView(R.id.tv_subject);
		TextView tv_content = (TextView) holder.findView(R.id.tv_content);
		TextView tv_reply = (TextView) holder.findView(R.id.tv_reply);
		TextView tv_submit = (TextView) holder.findView(R.id.tv_submit);

		// Keeps only the text before the first space of the formatted creation time.
		tv_date.setText(DateUtils2.formatChineseDateWithWeekday(item.createTime).split(" ")[0]);
		tv_subject.setText(item.subjectName);
		//签收人数
		String recivePerson = "签收人数    <font color=\"#F39818\">"+item.signStat.split("/")[0]+"</font>/"+item.signStat.split("/")[1];
		Spanned recive = Html.fromHtml(recivePerson);
		tv_reply.setText(recive);
		//是否有附件
		if(item.attachFlag.equals("0")){
			((ImageView) holder.findView(R.id.im_attach)).setVisibility(View.GONE);
		}else{
			((ImageView) holder.findView(R.id.im_attach)).setVisibility(View.VISIBLE);
		}
		//是否要作业要求作业人数
		if(item.noticeType.equals("506")){
			((TextView) holder.findView(R.id.tv_submit)).setVisibility(View.VISIBLE);
			// submitCount uses the same slash format and is read only for this notice type.
			String submitPerson = "交作业人数    <font color=\"#F39818\">"+item.submitCount.split("/")[0]+"</font>/"+item.submitCount.split("/")[1];
			Spanned submit = Html.fromHtml(submitPerson);
			tv_submit.setText(submit);
		}else{
			((TextView) holder.findView(R.id.tv_submit)).setVisibility(View.GONE);
		}
		//作业文字内容
		List<Expression> textList =  ResourceJsonParser.parseNoticeTexts(item.bodyArray);
		// With no text entries, tv_content is cleared. Otherwise only the first entry
		// is shown.
		if (textList != null && textList.size() > 0) {
			tv_content.setText(textList.get(0).url);
		} else {
			tv_content.setText("");
		}
		return holder.rootView;
	}

}

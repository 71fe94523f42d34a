/*
 * Lists homework attachments, each with size and date text. amr audio shows as a voice bar whose
 * width grows with file size; other files show as a named entry. A tick icon marks entries whose
 * file already exists under the local attachment directory. The row button forwards clicks to the
 * AttachListener given at construction, which AttachClickListener reads through the
 * package-visible field.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Attachment;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.Constants;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 功能:作业附件adapter
 */
public final class HomeworkAttachAdapter extends ItemListAdapter{

	public HomeworkAttachAdapter(Context context, List items, AttachListener listener) {
		super(context, items);
		this.context = context;
		this.items = items;
		this.listener = listener;
	}
	private Context context;
	private List items;
	/**
	 * Package-visible so that AttachClickListener can call it when a row button is clicked.
	 */
	AttachListener listener;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.view_homework_attach_item, position);
		Attachment item = (Attachment) items.get(position);

		TextView tv_attach = (TextView) holder.findView(R.id.tv_attach);
		TextView tv_voice = (TextView) holder.findView(R.id.tv_voice);
		TextView tv_size = (TextView) holder.findView(R.id.tv_attach_size);
		Button btn = (Button) holder.findView(R.id.btn_attach);

		tv_attach.setText(item.fileName);
		
		//音频
		if(item.type.equals("amr")){
			tv_voice.setVisibility(View.VISIBLE);
			tv_attach.setVisibility(View.GONE);
			// fileSize must parse as a long; only the text before the first space of the formatted
			// createTime is kept.
			String info = item.audioLength +"   "+FileUtils.formatFileSize(Long.parseLong(item.fileSize))+ "   " + DateUtils2.formatChineseDateWithWeekday(item.createTime).split(" ")[0];
			tv_size.setText(info);
			btn.setBackgroundResource(R.drawable.homework_line_play);
			//设置录音长度
			long voicetime = 0; 
			// The width is fileSize in kilobytes by integer division, times five pixels, added to
			// 50dp; for example, 10240 bytes gives 10, so the bar is 50dp plus 50 px.
			voicetime = (Long.parseLong(item.fileSize)/1024);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_voice.getLayoutParams();

			params.width = (int) ((AppUtils.dpToPx(context,50.0F) + voicetime* 5));
			tv_voice.setLayoutParams(params);
		}//其他附件
		else{
			tv_voice.setVisibility(View.GONE);
			tv_attach.setVisibility(View.VISIBLE);
			String info =  FileUtils.formatFileSize(Long.parseLong(item.fileSize)) + "   " + DateUtils2.formatChineseDateWithWeekday((item.createTime)).split(" ")[0];
			tv_size.setText(info);
			btn.setBackgroundResource(R.drawable.homework_line_download);
		}
		//如果文件已经存在
		Drawable drawable = context.getResources().getDrawable(R.drawable.icon_sign);
		drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		String path = Constants.attachDir + item.fileName;
		if(new File(path).exists()){
			tv_size.setCompoundDrawables(null, null, drawable, null);
		}else{
			// Clearing the icon keeps a recycled row from showing the tick for a file that is not
			// on disk.
			tv_size.setCompoundDrawables(null, null, null, null);
		}
		
		//点击附件
		btn.setOnClickListener(new AttachClickListener(this,item));
		return holder.rootView;
	}
	

}

/*
 * Deletes the locally stored records for a class the user has left. QuitClassTask starts it on a
 * worker thread once the server confirms the quit. It reads the class id through the task's
 * activity. It then removes the class row and the class's notices, album entries, message tags,
 * leave records, homework and scores, in that order.
 */
package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.database.AlbumDao;
import com.ixvito.joyschool.teacher.database.LeaveDao;
import com.ixvito.joyschool.teacher.database.MessageTagDao;
import com.ixvito.joyschool.teacher.database.NoticeDao;
import com.ixvito.joyschool.teacher.database.ScoreHomeworkStore;

final class ClassDataCleaner implements Runnable {
	final QuitClassTask activity;
	
	ClassDataCleaner(QuitClassTask activity) {
		this.activity = activity;
	}
	
	public final void run() {
		activity.activity.classInfoDao.delete(activity.activity.classId);
		NoticeDao noticeDao = new NoticeDao(activity.activity);
		noticeDao.deleteNoticeSmByClass(activity.activity.classId);
		AlbumDao albumDao = new AlbumDao(activity.activity);
		albumDao.deleteByClassId(activity.activity.classId);
		MessageTagDao messageTagDao = new MessageTagDao(activity.activity);
		// Message tags, homework and scores are deleted with raw SQL on each store's database
		// handle, with the numeric class id appended to the statement.
		messageTagDao.db.execSQL("delete from ixvito_Message_Tag where class_id = " + activity.activity.classId);
		LeaveDao leaveDao = new LeaveDao(activity.activity);
		leaveDao.deleteByClass(activity.activity.classId);
		ScoreHomeworkStore scoreHomeworkStore = new ScoreHomeworkStore(activity.activity);
		scoreHomeworkStore.db.execSQL("delete from ixvito_homework where homework_class_id = " + activity.activity.classId);
		ScoreHomeworkStore scoreHomeworkStore2 = new ScoreHomeworkStore(activity.activity);
		scoreHomeworkStore2.db.execSQL("delete from ixvito_score where score_class_id = " + activity.activity.classId);
	}
}

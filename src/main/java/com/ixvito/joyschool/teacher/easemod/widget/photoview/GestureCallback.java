package com.ixvito.joyschool.teacher.easemod.widget.photoview;

public interface GestureCallback {
	
	/**
	* 拖动回调方法
	* @param dx 在X轴微调
	* @param dy 在Y轴微调
	*/	
	void onDrag(float dx, float dy);
	/**
	* 推动回调方法
	* @param startX x轴开始的位置
	* @param startY y轴开始的位置
	* @param velocityX 水平方向的速度
	* @param velocityY 垂直方向的速度
	*/
	void onFling(float startX, float startY, float velocityX, float velocityY);
	/**
	* 缩放回调方法 <br>
	* <br>
	* 用户双指缩放时调用
	* @param scaleFactor 缩放因数
	* @param focusX 焦点的X轴位置
	* @param focusY 焦点的Y轴位置
	*/
	void onScale(float scaleFactor, float focusX, float focusY);
}

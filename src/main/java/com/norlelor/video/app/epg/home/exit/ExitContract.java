package com.norlelor.video.app.epg.home.exit;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.epg.home.data.model.ExitOperateImageModel;

/**
 * 退屏提示框接口
 */
public interface ExitContract {
	/**
	 * 提供给View的接口列表
	 */
	interface ExitPresenter extends Releasable {
		/**
		 * 设置运营图片Model
		 */
		void setOperateImage(ExitOperateImageModel model);

		/**
		 * 返回运营图片model
		 */
		ExitOperateImageModel getOperateImage();

		/**
		 * 设置广告展现状态
		 */
		void setAdShowing(boolean isShowing);

		/**
		 * 是否设置自动启动
		 */
		boolean isAutoStart();

		/**
		 * 更改是否自动启动
		 */
		void toggleAutoStart();

		/**
		 * 加载数据
		 */
		void loadData();

		/**
		 * 关闭Dialog
		 */
		void dismissView();

		/**
		 * 按键消息，自定义按键的焦点
		 */
		void dispatchKeyEvent(ViewGroup rootView, View currentFocusView, KeyEvent event);

		//以下为获取数据接口
		/**
		 * 请求运营图片
		 */
		void requestOperateData();

		/**
		 * 请求运营图片详情
		 */
		void requestOperateDetail();

		/**
		 * 发送点击投递
		 */
		void sendClickPingback(String rSeat);

		/**
		 * 退屏框创建时的展示投递
		 */
		void onDialogCreate(ExitPingbackModel model);

		/**
		 * 宣传图展示投递
		 */
		void onPropagandaShow(ExitPingbackModel model);

		/**
		 * 礼物图展示投递
		 */
		void onGiftShow(ExitPingbackModel model);

		/**
		 * 广告展示投递
		 */
		void onAdShow(ExitPingbackModel model);

		/**
		 * 运营图片展示投递
		 */
		void onOperateShow(ExitPingbackModel model);

		/**
		 * 点位展示投递
		 */
		void onPointShow(ExitPingbackModel model);

		/**
		 * 运营详情展示投递
		 */
		void onOperateDetailShow(ExitPingbackModel model);

		/**
		 * 无数据页面展示投递
		 */
		void onNoDataShow(ExitPingbackModel model);
	}

	/**
	 * 提供给Presenter的View对象接口
	 */
	interface ExitView extends Attachable<ExitPresenter> {
		/**
		 * 设置广告的焦点
		 */
		void setAdFocusable(boolean visible);

		/**
		 * 显示宣传图
		 */
		void showPropagandaImage(Bitmap bitmap);

		/**
		 * 显示小鹿礼物图
		 */
		void showGiftImage(Bitmap bitmap);

		/**
		 * 显示电影元素图
		 */
		void showMovieImage(Bitmap bitmap);

		/**
		 * 设置自动启动项
		 */
		void setAutoStartText(boolean isAutoStart);

		/**
		 * 设置自动启动项的显示属性
		 */
		void showAutoStart(boolean visible);

		/***
		 * 关闭Dialog
		 */
		void dismissDialog();
	}
}

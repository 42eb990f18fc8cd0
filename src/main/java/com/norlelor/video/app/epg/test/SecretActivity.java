/*
 * Lists the switches from SecretManager, lets each row change its value, and on back decides
 * whether the app must be wiped and restarted. initAdapter snapshots every model's current value
 * in valueMap, and rows then save new values directly through SecretManager. When back is pressed,
 * hasChangedRestartNeeded compares the snapshot with the current values. If a restart-flagged
 * switch differs, a confirm dialog leads to clearDataAndRestart, which deletes the app data
 * directory on a worker thread, keeping files named secret.xml, then finishes all activities and
 * kills processes.
 */
package com.norlelor.video.app.epg.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.secret.SecretModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ProcessHelper;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.common.widget.ConfirmDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SecretActivity extends QBaseActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = "QSecret/SecretActivity";
	private Context context;
	private ListView listView;
	private List<SecretModel> secretModels;
	/**
	 * Maps each key to its value as read when the screen was built. It is the baseline for the
	 * restart check and is not updated afterwards.
	 */
	private Map<String, String> valueMap = new HashMap<String, String>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secret);

		initialize();
	}

	@Override
	public void onBackPressed() {
		// Without a restart-needed change, back behaves normally; otherwise the only action the
		// dialog offers leads to clearing and restarting.
		boolean hasRestart = hasChangedRestartNeeded();
		if (hasRestart) {
			new ConfirmDialog(context).showDialog("开关发生了变化，需要重新启动应用", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearDataAndRestart();
				}
			});
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtils.d(TAG, "onItemClick: position -> " + position);
		// The cast holds because the adapter only ever creates SecretView rows. The row itself
		// decides between toggling and showing a choice dialog.
		SecretView secretView = (SecretView) view;
		secretView.onClick();
	}

	private void initialize() {
		context = this;
		initListView();
		initAdapter();
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.secret_activity_content);
	}

	private void initAdapter() {
		// The snapshot is taken before the adapter is set, since rows can save new values as soon
		// as they are clicked.
		secretModels = SecretManager.getInstance().getModels();
		for (SecretModel secretModel : secretModels) {
			valueMap.put(secretModel.getKey(), SecretManager.getInstance().getProp(secretModel));
		}
		listView.setAdapter(new SecretModelAdapter());
		listView.setOnItemClickListener(this);
	}

	private boolean hasChangedRestartNeeded() {
		boolean changed = false;
		for (SecretModel secretModel : secretModels) {
			String oldValue = valueMap.get(secretModel.getKey());
			String newValue = SecretManager.getInstance().getProp(secretModel);
			// A model counts only if it both changed and is flagged isRestart, and the loop stops
			// at the first such model. For example, a changed switch without the flag alone
			// returns false.
			if (!StringUtils.equals(newValue, oldValue) && secretModel.isRestart()) {
				changed = true;
				break;
			}
		}
		return changed;
	}

	private void clearDataAndRestart() {
		// File deletion runs off the main thread, and exitApp is called from that same worker once
		// deletion finishes.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				File appDataDir = new File("/data/data/" + context.getPackageName());
				File[] files = appDataDir.listFiles();
				for (File file : files) {
					deletePath(file.getAbsolutePath());
				}
				exitApp();
			}
		});
	}

	public void exitApp() {
		// Removing each activity through the iterator before finishing it keeps the runtime list
		// from still holding finished activities.
		Iterator<Activity> it = AppRuntimeEnv.get().getActivityList().iterator();
		while (it.hasNext()) {
			Activity act = it.next();
			it.remove();
			act.finish();
		}

		ProcessHelper processHelper = ProcessHelper.getInstance();
		// This process is killed by pid, then ProcessHelper is asked to kill the one named
		// ".pushdaemonservice".
		processHelper.killProcess(android.os.Process.myPid());
		processHelper.killProcess(".pushdaemonservice");
	}

	public void deletePath(String fileName) {
		try {
			File file = new File(fileName);// 如果文件路径所对应的文件存在
			// A plain file is deleted directly. For a directory, its contents are removed first so
			// that delete on the now-empty directory can succeed.
			if (file.exists()) {
				deleteDirContents(fileName);// 将文件夹下所有的文件一并删除
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean deleteDirContents(String path) {
		boolean contained = false;
		File dir = new File(path);
		if (dir.exists() && dir.isDirectory()) {
			String tempList[] = dir.list();
			File temp = null;
			for (int i = 0; i < tempList.length; i++) {
				if (path.endsWith(File.separator)) {
					temp = new File(path + tempList[i]);
				} else {
					temp = new File(path + File.separator + tempList[i]);
				}
				// Files named secret.xml are kept at any depth, so a directory holding one stays
				// non-empty and File.delete leaves it in place.
				if (temp.isFile() && !temp.getName().equals("secret.xml")) {
					LogUtils.d(TAG, "delAllFile: name -> " + temp.getName());
					temp.delete();
				}
				if (temp.isDirectory()) {
					deleteDirContents(path + File.separator + tempList[i]);// 先递归删除，后删文件夹
					deletePath(path + File.separator + tempList[i]);
					contained = true;
				}
			}
		}
		// True if at least one subdirectory was found, whether or not it could be removed.
		return contained;
	}

	private class SecretModelAdapter extends BaseAdapter {
		@Override
		public Object getItem(int i) {
			return getModel(i);
		}


		@Override
		public int getCount() {
			return ListUtils.getCount(secretModels);
		}

		public SecretModel getModel(int position) {
			return secretModels.get(position);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A recycled view is rebound with setData, so a reused row shows the model at its
			// position.
			if (view == null) {
				SecretView secretView = new SecretView(context);
				view = secretView;
			}
			((SecretView) view).setData(getModel(i));
			return view;
		}
	}
}

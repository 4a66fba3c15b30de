/*
 * Feedback form built on MessagePostFragment: it supplies the hint text, the request path
 * inbox/letter/feedback and a prefix describing the device, app version and current network.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;
import com.wellaza.android.model.DeviceInfo;
import com.wellaza.android.util.NetworkUtil;

public class FeedbackFragment extends MessagePostFragment {
	@Override
	protected final int getHintResId() {
		return R.string.feedback_hint;
	}

	@Override
	protected final String getPrefix() {
		DeviceInfo info = DeviceInfo.getInstance(getActivity());
		String version;
		// Maps API levels 1 to 16 to release names, e.g. 10 gives Android 2.3.3. Any other level,
		// such as 17, falls to the default and is shown as its raw number after a label.
		switch (info.sdkInt) {
		case 16:
			version = "Android 4.1";
			break;
		case 15:
			version = "Android 4.0.3";
			break;
		case 14:
			version = "Android 4.0";
			break;
		case 13:
			version = "Android 3.2";
			break;
		case 12:
			version = "Android 3.1";
			break;
		case 11:
			version = "Android 3.0";
			break;
		case 10:
			version = "Android 2.3.3";
			break;
		case 9:
			version = "Android 2.3";
			break;
		case 8:
			version = "Android 2.2";
			break;
		case 7:
			version = "Android 2.1";
			break;
		case 6:
			version = "Android 2.0.1";
			break;
		case 5:
			version = "Android 2.0";
			break;
		case 4:
			version = "Android 1.6";
			break;
		case 3:
			version = "Android 1.5";
			break;
		case 2:
			version = "Android 1.1";
			break;
		case 1:
			version = "Android 1.0";
			break;
		default:
			version = "SDK版本：" + info.sdkInt;
			break;
		}
		// Five placeholders in order: manufacturer, model, the version label above, app version
		// name and network name. The closing bracket is followed by one space.
		return String.format(
				"[设备：%s %s，系统版本：%s，点点版本：%s，当前网络：%s] ",
				info.manufacturer, info.model, version, info.appVersionName,
				NetworkUtil.getNetworkName(NetworkUtil.getNetworkType(getActivity())));
	}

	@Override
	protected final String getRequestPath() {
		return "inbox/letter/feedback";
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new FeedbackFragment$1(this, this);
	}
}

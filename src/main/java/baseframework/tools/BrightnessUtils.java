/*
 * Reads and changes screen brightness at two levels: the system-wide setting through
 * Settings.System, and the current window's override through its layout attributes. Levels use the
 * system's 0–255 scale and are divided by 255 to get the window's 0.0–1.0 value. A level of -1
 * clears the window override. Writing system settings needs the write-settings permission.
 * autoBrightness reports a failed write by returning false, while saveBrightness lets the
 * exception propagate.
 */
package baseframework.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度工具类
 */
public class BrightnessUtils {
	/**
	 * 判断当前是否自动调节屏幕亮度
	 */
	public static boolean isAutoBrightness(Activity aty) {
		boolean automicBrightness = false;
		try {
			// Yields false when the mode setting cannot be found.
			automicBrightness = Settings.System.getInt(aty.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automicBrightness;
	}

	/**
	 * 获取屏幕的亮度
	 */
	public static int getScreenBrightness(Activity aty) {
		int nowBrightnessValue = 0;
		ContentResolver resolver = aty.getContentResolver();
		try {
			// A failed read returns 0, which looks the same as a real level of 0.
			nowBrightnessValue = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}

	/**
	 * 设置Activity亮度
	 * 
	 * @param light
	 *            0-255
	 */
	public static void setActivityBrightness(Activity activity, int light) {
		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		if (light == -1) {
			// 自动亮度
			attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			// For example, 128 gives 128 / 255 ≈ 0.502; the division is in float, so it is not
			// truncated to 0.
			attributes.screenBrightness = Float.valueOf(light) / 255;
		}
        activity.getWindow().setAttributes(attributes);
	}

	/**
	 * 自动调节屏幕亮度
	 */
	public static boolean autoBrightness(Activity aty, boolean auto) {
		boolean isSetSucess = false;
		try {
			if (auto) {
				// 自动调节亮度
				setActivityBrightness(aty, -1);
				Settings.System.putInt(aty.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			} else {
				// 手动调节亮度
				Settings.System.putInt(aty.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
			isSetSucess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSetSucess;
	}

	/**
	 * 保存屏幕亮度到系统设置
	 * 
	 * @param light
	 *            0-255
	 */
	public static void saveBrightness(Activity activity, int light) {
		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		if (light == -1) {
			// 自动亮度
			attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			// Levels below 10 are raised to 10. For example, 3 becomes 10, which gives a window
			// value of 10 / 255 ≈ 0.039, and 10 is also the value saved.
			if(light<10){
				light = 10;
			}
			attributes.screenBrightness = Float.valueOf(light) / 255;
			// The system setting is written only for explicit levels; -1 changes just the window.
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, light);
		}
		activity.getWindow().setAttributes(attributes);
	}
}

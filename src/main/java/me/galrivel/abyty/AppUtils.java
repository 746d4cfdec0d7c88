/*
 * Static helpers that screens call directly: checks for phone numbers, passwords and ID numbers,
 * keyword highlighting, a dial prompt for an encrypted number, file size text, soft keyboard
 * control and analytics events. No method keeps state between calls. The regex patterns and ID
 * tables are built once and shared by every call. isIdNum hands the birth date to isValidDate, and
 * neither changes its input.
 */
package me.galrivel.abyty;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;

/**
 * 公共工具方法
 */
public class AppUtils {
    // 手机号：1开头的11位数字
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    // 密码：字母，或字母和数字的组合
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^(?=.*[A-Za-z])[A-Za-z0-9]+$");
    // 18位身份证前17位的加权因子
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 18位身份证的校验码
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 友盟计数事件
     *
     * @param label   事件说明
     * @param eventId 事件ID
     */
    public static void onUmengRecordCnt(Context context, String label, String eventId) {
        // A fresh map is built on each call, so the label always travels under the single "type"
        // key and nothing carries over from an earlier event.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", label);
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 拨打电话提示框
     *
     * @param phone 加密的电话号码
     */
    public static void showCallDialog(final Context context, String phone) {
        final String number;
        try {
            // If decryption throws, the stack trace is logged and the method returns, so an
            // undecryptable number shows no dialog at all.
            number = SecureAES.desEncrypt("YOUR_AES_KEY", phone);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);
        // %S upper-cases the formatted argument, which leaves a number made only of digits
        // unchanged.
        builder.setTitle(String.format("%S\n接通后!请向对方说明自己是同业认证用户", number));
        builder.setBigTitle("友情提示");
        builder.setPositiveButton("直接拨打", new WarningInfoDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Uri phoneUri = Uri.parse("tel:" + number);
                Intent intent = new Intent(Intent.ACTION_DIAL, phoneUri);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 文字中的关键字标红
     */
    public static CharSequence richText(String text, String keyword) {
        // Spans go on a copy of the caller's text while matching runs on upper-cased copies, so
        // colours land on the original characters. An empty text or keyword returns the copy with
        // no spans.
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        // 比较时忽略大小写（%S会把字母转为大写）
        String upperText = text.toUpperCase(Locale.getDefault());
        String upperKeyword = keyword.toUpperCase(Locale.getDefault());
        // Upper-casing both strings makes the search case-insensitive. Each new search starts
        // where the previous match ended, so matches never overlap: "aaaa" with "aa" colours 0–2
        // and 2–4, while "aaa" with "aa" colours only 0–2.
        int start = upperText.indexOf(upperKeyword);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#EF5451")), start,
                    start + upperKeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = upperText.indexOf(upperKeyword, start + upperKeyword.length());
        }
        return spannable;
    }

    /**
     * 文件大小的显示文字，如 1.5 MB
     */
    public static String formatSize(Context context, long size) {
        // Units and decimals come from the platform and follow the context's locale.
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 是否为手机号
     */
    public static boolean isPhoneNum(String phone) {
        // Null returns false instead of throwing. The pattern needs exactly 11 digits, starting
        // with 1 and then a digit from 3 to 9, so "13800000000" passes and "12800000000" fails.
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * 是否为身份证号（15位或18位，校验出生日期，18位校验最后一位）
     */
    public static boolean isIdNum(String idNum) {
        if (idNum == null) {
            return false;
        }
        // Trimming and upper-casing with Locale.US accept a lowercase x as the check character,
        // whatever the device locale.
        String id = idNum.trim().toUpperCase(Locale.US);
        if (id.length() == 15) {
            // Because of the &&, the digit check runs first, so isValidDate only parses digits.
            // Characters 6–11 are yyMMdd and get a 19 prefix, so "900101" becomes "19900101".
            return id.matches("\\d{15}") && isValidDate("19" + id.substring(6, 12));
        }
        // Only the 18th character may be X, and a bad shape fails before any parsing.
        if (id.length() != 18 || !id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        // Characters 6–13 hold the full yyyyMMdd birth date.
        if (!isValidDate(id.substring(6, 14))) {
            return false;
        }
        // The weighted sum of the first 17 digits, mod 11, indexes ID_CHECK_CODES. A sum of 106
        // gives index 7, so the last character must be '5'. A sum of 101 gives index 2, so it must
        // be 'X'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES[sum % 11] == id.charAt(17);
    }

    /**
     * yyyyMMdd 是否为真实日期
     */
    private static boolean isValidDate(String date) {
        // Both callers pass exactly eight checked digits, so these parses cannot throw. No upper
        // limit is set on the year.
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        // Out-of-range months are rejected here, which keeps days[month - 1] in bounds below.
        if (year < 1800 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // This is the Gregorian leap rule: 2000 is a leap year and 1900 is not, so 19000229 fails
        // and 20000229 passes.
        boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        int max = (month == 2 && leap) ? 29 : days[month - 1];
        return day <= max;
    }

    /**
     * 密码只能是字母，或字母和数字的组合
     */
    public static boolean passwordVerify(String password) {
        // The lookahead needs at least one ASCII letter, and the body allows only ASCII letters
        // and digits. "abc123" and "abc" pass, while "123456", "ab_12" and the empty string fail.
        // Null returns false.
        return password != null && PASSWORD_PATTERN.matcher(password).matches();
    }

    /**
     * 弹出软键盘
     */
    public static void showSoftInput(View view) {
        // The manager comes from the view's own context. SHOW_IMPLICIT is a request that the
        // system may decline.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hiddenSoftInput(Context context, View view) {
        // Hiding is keyed to the window token of the given view, and flag 0 adds no extra
        // condition.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

/*
 * Static string helpers for display: shortening counts, joining lists, masking phone numbers,
 * extracting digits and formatting decimals.
 */
package me.galrivel.abyty.viewutils.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    public static String getCntMoreThenWan(String cntStr) {
        if(!TextUtils.isEmpty(cntStr)){
            // Throws NumberFormatException for non-numeric text. Counts of 10000 or more drop
            // their last four characters: "30000" becomes "3万" and "25000" becomes "2+万".
            int count = Integer.parseInt(cntStr);
            if(count>=10000){
                if(count%10000==0) cntStr = String.format("%s万", cntStr.substring(0, cntStr.length() - 4));
                else cntStr = String.format("%s+万", cntStr.substring(0, cntStr.length() - 4));
            }
        }
        return cntStr;
    }

    public static String getCntMoreThenHundred(int count) {
        return count>=100?"...":count+"";
    }

    public static String getListValue(List<String> list) {
        String value = "";
        if (list != null && list.size() > 0) {
            for (String city : list) {
                // An empty accumulator takes the element instead of appending it, so leading empty
                // entries vanish: ["","b"] gives "b", and ["a","b"] gives "a,b".
                if (TextUtils.isEmpty(value))
                    value = city;
                else
                    value = String.format("%s,%s", value, city);
            }
        }
        return value;
    }

    public static String getMaskPhone(String phone) {
        // Empty, null or shorter than 8 characters is returned as is; otherwise characters 3 to 6
        // are replaced: "12345678901" gives "123****8901".
        return TextUtils.isEmpty(phone) || phone.length() < 8 ? phone :
                phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
    }


    public static String getNumFromString(String string) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(string).replaceAll("").trim();
    }

    public static String replaceStrContent(String orgContent, String ragex, String newStr) {
        return orgContent.replaceAll(ragex, newStr);
    }

    /**
     * 格式化数字
     */
    public static String decimalFormatNumber(String number) {
        // Always prints two decimals with no forced integer digit: 3.5 gives "3.50", and 0.5 gives
        // ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(Double.parseDouble(number));
    }
}

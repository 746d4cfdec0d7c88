/*
 * Holds a static helper that reports whether external storage is currently mounted, read from the
 * Android environment state.
 */
package me.galrivel.abyty.general;

import android.os.Environment;

public class Tools {


    /**
     * 判断当前用户有无存储卡
     * @return
     */
    public static boolean hasSdcard(){
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else{
            return false;
        }

    }


}

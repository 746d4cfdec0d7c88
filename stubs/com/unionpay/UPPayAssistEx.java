/*
 * Stand-in for the UnionPay SDK's UPPayAssistEx, written for this project.
 * A billing stand-in: there is no UnionPay here, so startPay starts no payment and nothing is
 * ever paid.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    private UPPayAssistEx() {
    }

    public static void startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
    }
}

/*
 * Dialog button handler that only closes the dialog the button belongs to.
 */
package com.ixvito.joyschool.teacher.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener{  
	    @Override
	    public final void onClick(DialogInterface dialog, int which) {  
	        dialog.dismiss();  
	    }  
}

/*
 * A test screen holding two progress dialogs. open shows the download dialog as a horizontal bar
 * and starts a ProgressDialogThread that is given this activity.
 */
package com.ralreno.btl.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.ralreno.btl.R;

public class Testactivity extends Activity{
		ProgressDialog downloadDialog ;
		private ProgressDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testlayput);
		downloadDialog = new ProgressDialog(this);
		loadingDialog = new ProgressDialog(this);

		}
		
		public void open(View v){
			  
			  downloadDialog.setMessage("Downloading Music :) ");
			  downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			  downloadDialog.show();
			  
			   // The thread starts after show, so the dialog is already visible when the thread
			   // begins.
			   new ProgressDialogThread(this).start();
			}
	}

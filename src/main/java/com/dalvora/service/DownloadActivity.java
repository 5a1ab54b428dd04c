/*
 * An activity with no behavior of its own; download notifications open it.
 */
package com.dalvora.service;

import android.app.Activity;

public class DownloadActivity extends Activity{
	
}

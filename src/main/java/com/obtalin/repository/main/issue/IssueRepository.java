package com.obtalin.repository.main.issue;

import android.content.Context;

public class IssueRepository {

	public static String TAG = "IssueRepository";

	private static volatile IssueRepository instance;

	private Context context;
	
	/**
	 * Stores the application context, so the shared instance never keeps an Activity alive.
	 */
	public static IssueRepository getInstance(Context context) {
        if (instance == null) {
			instance = new IssueRepository(context.getApplicationContext());
        }
        return instance;
    }

	private IssueRepository(Context context) {
		this.context = context;
	}

	public void getIssues(String token){}
}

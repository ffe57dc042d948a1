/*
 * Constants shared by the push and provider code: the badge class suffix, DaveNetwork's endpoint,
 * the GCM sender id and displayMessage's broadcast action.
 */
package com.talsarel.e130xes;

public final class ImportantDefine
{
	public static final String GAME_NAME  = ".DnRforKakao";
	public static final String PROVIDER_URL = "http://provider.example/Provider/Client/SNSService";
	public static final String GAME_ID = "YOUR_GAME_ID";
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String INTENT_NAME = "com.google.android.gcm.DoorsandRoomsforKakao.app.DISPLAY_MESSAGE";
}

/*
 * Supplies the distribution channel id through one shared instance that caches the result in
 * channelId. The private helpers read and write a channel file in a fixed directory and a
 * preference entry under the same key. getChannel combines them so that a value found in neither
 * store is taken from resources and saved to both.
 */
package com.valvafen.utils;

import android.content.Context;

import com.pelvavan.tools.framework.PreferenceStore;
import com.pelvavan.tools.supermoney.util.FileUtils;
import com.pelvavan.tools.supermoney.util.FileUtils2;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;

public class ChannelManager {
	private static final String CHANNEL_KEY = "channel";
	private static final String CHANNEL_FILE_NAME = "channel.txt";
		
    private static ChannelManager instance;
    private PreferenceStore preferences;
    private Context context;
	private String channelId;
	
    public static ChannelManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, since the static instance
            // outlives any one screen.
            instance = new ChannelManager(context.getApplicationContext());
        }
        return instance;
    }

    private ChannelManager(Context c) {
        this.context = c;
        preferences = PreferenceStore.getInstance(c);
    }
    
    private String readChannelFile(){
    	String channel = null;
    	// Any exception is logged and yields null, which getChannel treats like an empty value.
    	try {
			final String channelDirPath = FileUtils.getDirPath("/.valvafen/");
			final String channelFilePath = channelDirPath.concat(CHANNEL_FILE_NAME);
			FileUtils.createDir(channelDirPath);
			channel = FileUtils2.readFile(channelFilePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return channel;
    }
    
    private String readPreferenceChannel() {
    	return preferences.getString(CHANNEL_KEY, null);
    }
    
    private void savePreferenceChannel(String channel) {
    	preferences.putString(CHANNEL_KEY, channel);
    }
    
    private void writeChannelFile(String channel){
    	try {
			final String channelDirPath = FileUtils.getDirPath("/.valvafen/");
			final String channelFilePath = channelDirPath.concat(CHANNEL_FILE_NAME);
			FileUtils.createDir(channelDirPath);
			FileUtils2.writeLine(channelFilePath, channel, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	// Looks in the channel file first, then the preferences, and falls back to the built-in channel id.
	public String getChannel(){
		if (channelId != null) {
			return channelId;
		}
		
		channelId = readChannelFile();
		// A value found in preferences is returned as is and is not copied back to the file.
		if(StringUtils.isEmpty(channelId)) {
			channelId = readPreferenceChannel();
			if(StringUtils.isEmpty(channelId)) {
				channelId = context.getString(R.string.channel_id);
				// Only the resource fallback is written to both stores, so later reads find it
				// there instead of falling through to resources.
				savePreferenceChannel(channelId);
				writeChannelFile(channelId);
			}
		}
		return channelId;
	}
}

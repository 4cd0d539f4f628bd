/*
 * Keeps one set of key-value settings in two places: Android SharedPreferences, and a BackupStore
 * opened from a FileStore in a directory under external storage. The two are kept in step by a
 * timestamp entry that each side holds. The constructor reads the external storage state to decide
 * whether the file copy may be read or written. It then copies whichever side the timestamps
 * favour onto the other, and restamps both sides when needed. Writes are staged in editors created
 * lazily by prepareEditors and reach both sides only when commit runs. Reads prefer the
 * preferences and fall back to the file copy. preferFile decides which side wins in commit and in
 * several constructor cases.
 */
package com.ta.utdid2.storage.persistent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.common.utils.StringUtils;

import java.io.File;
import java.util.Map;

public class BackupPreferences {
  private static final String KEY_TIMESTAMP = "";
  private String prefsName = "";
  private String dirName = "";
  private boolean syncFlag = false;
  /**
   * Set only by the constructor from the storage state. canWrite decides whether a file editor may
   * be created.
   */
  private boolean canRead = false;
  private boolean canWrite = false;
  private SharedPreferences prefs = null;
  private BackupStore store = null;
  private SharedPreferences.Editor prefsEditor = null;
  private BackupStore.Editor storeEditor = null;
  private Context context = null;
  private FileStore fileStore = null;
  private boolean preferFile = false;
  
  public BackupPreferences(Context context, String dirName, String prefsName, boolean syncFlag, boolean preferFile)
  {
    this.syncFlag = syncFlag;
    this.preferFile = preferFile;
    this.prefsName = prefsName;
    this.dirName = dirName;
    this.context = context;
    long prefsTime = 0L;
    long storeTime = 0L;
    if (context != null)
    {
      // Mode 0 opens private preferences. The timestamp entry reads as 0 when it has never been
      // written.
      this.prefs = context.getSharedPreferences(prefsName, 0);
      prefsTime = this.prefs.getLong("", 0L);
    }
    // A mounted state gives read and write access, mounted_ro gives read only, and an empty or any
    // other state disables both.
    String state = Environment.getExternalStorageState();
    if (StringUtils.isEmpty(state))
    {
      this.canWrite = false;
      this.canRead = false;
    }
    else if (state.equals("mounted"))
    {
      this.canWrite = true;
      this.canRead = true;
    }
    else if (state.equals("mounted_ro"))
    {
      this.canRead = true;
      this.canWrite = false;
    }
    else
    {
      this.canWrite = false;
      this.canRead = false;
    }
    // Bring the preferences and the file copy in line, by their stored timestamps.
    if (((this.canRead) || (this.canWrite)) && (context != null) && (!StringUtils.isEmpty(dirName)))
    {
      this.fileStore = openFileStore(dirName);
      if (this.fileStore != null)
      {
        try
        {
          this.store = this.fileStore.open(prefsName, 0);
          storeTime = this.store.get("", 0L);
          // Without preferFile the side with the newer stamp wins, and equal stamps copy the
          // preferences onto the file. The side copied into is opened again after each copy.
          if (!preferFile)
          {
            if (prefsTime > storeTime)
            {
              copyPrefsToStore(this.prefs, this.store);
              this.store = this.fileStore.open(prefsName, 0);
            }
            else if (prefsTime < storeTime)
            {
              copyStoreToPrefs(this.store, this.prefs);
              this.prefs = context.getSharedPreferences(prefsName, 0);
            }
            else if (prefsTime == storeTime)
            {
              copyPrefsToStore(this.prefs, this.store);
              this.store = this.fileStore.open(prefsName, 0);
            }
          }
          else
          {
            // With preferFile, each stamp that is positive and newer than a positive stamp on the
            // other side wins. A zero stamp on one side means the other side is copied over it,
            // and equal stamps copy preferences to the file. Example: prefsTime 0 and storeTime
            // 500 copy the file into the preferences.
            prefsTime = this.prefs.getLong("", 0L);
            storeTime = this.store.get("", 0L);
            if ((prefsTime < storeTime) && (prefsTime > 0L))
            {
              copyStoreToPrefs(this.store, this.prefs);
              this.prefs = context.getSharedPreferences(prefsName, 0);
            }
            else if ((prefsTime > storeTime) && (storeTime > 0L))
            {
              copyPrefsToStore(this.prefs, this.store);
              this.store = this.fileStore.open(prefsName, 0);
            }
            else if ((prefsTime == 0L) && (storeTime > 0L))
            {
              copyStoreToPrefs(this.store, this.prefs);
              this.prefs = context.getSharedPreferences(prefsName, 0);
            }
            else if ((storeTime == 0L) && (prefsTime > 0L))
            {
              copyPrefsToStore(this.prefs, this.store);
              this.store = this.fileStore.open(prefsName, 0);
            }
            else if (prefsTime == storeTime)
            {
              copyPrefsToStore(this.prefs, this.store);
              this.store = this.fileStore.open(prefsName, 0);
            }
          }
        }
        catch (Exception e)
        {
        }
      }
    }
    // Compares the stamps read before any copy. Without preferFile, both sides get the current
    // time whenever those stamps differ or are both zero; with preferFile, only when both are
    // zero. Example: if no store could be opened, storeTime stays 0, so a positive prefsTime
    // differs and only the preferences are restamped.
    if ((prefsTime != storeTime) || ((prefsTime == 0L) && (storeTime == 0L)))
    {
      long now = System.currentTimeMillis();
      if ((!this.preferFile) || ((this.preferFile) && (prefsTime == 0L) && (storeTime == 0L)))
      {
        if (this.prefs != null)
        {
          SharedPreferences.Editor editor = this.prefs.edit();
          editor.putLong("", now);
          editor.commit();
        }
        try
        {
          if (this.store != null)
          {
            BackupStore.Editor editor = this.store.edit();
            editor.put("", now);
            editor.commit();
          }
        }
        catch (Exception e)
        {
        }
      }
    }
  }

  /**
   * Also stores the FileStore in the field, which commit and refresh later reopen the store from.
   * Returns null when no directory could be resolved.
   */
  private FileStore openFileStore(String dirName)
  {
    File dir = getBackupDir(dirName);
    if (dir != null)
    {
      this.fileStore = new FileStore(dir.getAbsolutePath());
      return this.fileStore;
    }
    return null;
  }

  /**
   * Returns null only when external storage reports no directory. Missing directories are created
   * on the way.
   */
  private File getBackupDir(String dirName)
  {
    File storageDir = Environment.getExternalStorageDirectory();
    File dir = null;
    if (storageDir != null)
    {
      dir = new File(String.format("", storageDir.getAbsolutePath(), File.separator, dirName));
      if ((dir != null) && (!dir.exists()))
        dir.mkdirs();
    }
    return dir;
  }

  /**
   * Replaces the target's contents: it clears the target, then copies String, int, long, float and
   * boolean values by type. Values of any other type, such as string sets, are dropped. The
   * timestamp entry is copied too, so the target takes on the source's stamp.
   */
  private void copyPrefsToStore(SharedPreferences source, BackupStore target)
  {
    if ((source != null) && (target != null))
    {
      BackupStore.Editor editor = target.edit();
      if (editor != null)
      {
        editor.clear();
        for (Map.Entry entry : source.getAll().entrySet())
        {
          String key = (String) entry.getKey();
          Object value = entry.getValue();
          if ((value instanceof String))
            editor.put(key, (String) value);
          else if ((value instanceof Integer))
            editor.put(key, ((Integer) value).intValue());
          else if ((value instanceof Long))
            editor.put(key, ((Long) value).longValue());
          else if ((value instanceof Float))
            editor.put(key, ((Float) value).floatValue());
          else if ((value instanceof Boolean))
            editor.put(key, ((Boolean) value).booleanValue());
        }
        editor.commit();
      }
    }
  }

  /**
   * Works like copyPrefsToStore in the other direction, with the same clear-then-copy rule and the
   * same five value types.
   */
  private void copyStoreToPrefs(BackupStore source, SharedPreferences target)
  {
    if ((source != null) && (target != null))
    {
      SharedPreferences.Editor editor = target.edit();
      if (editor != null)
      {
        editor.clear();
        for (Map.Entry entry : source.getAll().entrySet())
        {
          String key = (String) entry.getKey();
          Object value = entry.getValue();
          if ((value instanceof String))
            editor.putString(key, (String) value);
          else if ((value instanceof Integer))
            editor.putInt(key, ((Integer) value).intValue());
          else if ((value instanceof Long))
            editor.putLong(key, ((Long) value).longValue());
          else if ((value instanceof Float))
            editor.putFloat(key, ((Float) value).floatValue());
          else if ((value instanceof Boolean))
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        }
        editor.commit();
      }
    }
  }

  /**
   * Returns false when no store is open. When sync reports false, commit runs, which writes both
   * editors and may reopen the store, but false is still returned.
   */
  private boolean flushStore()
  {
    if (this.store != null)
    {
      boolean synced = this.store.sync();
      if (!synced)
        commit();
      return synced;
    }
    return false;
  }

  /**
   * Each editor is created once and then reused by every put, remove and clear. The file editor is
   * created only when canWrite is set and a store is open.
   */
  private void prepareEditors()
  {
    if ((this.prefsEditor == null) && (this.prefs != null))
      this.prefsEditor = this.prefs.edit();
    if ((this.canWrite) && (this.storeEditor == null) && (this.store != null))
      this.storeEditor = this.store.edit();
    flushStore();
  }

  /**
   * Clears both staged editors and restamps them. Nothing is written until commit.
   */
  public void clear()
  {
    prepareEditors();
    long now = System.currentTimeMillis();
    if (this.prefsEditor != null)
    {
      this.prefsEditor.clear();
      this.prefsEditor.putLong("", now);
    }
    if (this.storeEditor != null)
    {
      this.storeEditor.clear();
      this.storeEditor.put("", now);
    }
  }

  /**
   * Writes the preferences editor first, adding a fresh stamp unless preferFile is set, and then
   * reloads the preferences.
   */
  public boolean commit()
  {
    boolean success = true;
    long now = System.currentTimeMillis();
    if (this.prefsEditor != null)
    {
      if ((!this.preferFile) && (this.prefs != null))
        this.prefsEditor.putLong("", now);
      if (!this.prefsEditor.commit())
        success = false;
    }
    if ((this.prefs != null) && (this.context != null))
      this.prefs = this.context.getSharedPreferences(this.prefsName, 0);
    String state = Environment.getExternalStorageState();
    if (!StringUtils.isEmpty(state))
    {
      // If storage is mounted and no store is open yet, one is opened now. It is filled from the
      // preferences, or with preferFile it fills them, and a file editor is created. Otherwise any
      // staged file edits are committed.
      if (state.equals("mounted"))
      {
        if (this.store == null)
        {
          FileStore opened = openFileStore(this.dirName);
          if (opened != null)
          {
            this.store = opened.open(this.prefsName, 0);
            if (!this.preferFile)
              copyPrefsToStore(this.prefs, this.store);
            else
              copyStoreToPrefs(this.store, this.prefs);
            this.storeEditor = this.store.edit();
          }
        }
        else if ((this.storeEditor != null) && (!this.storeEditor.commit()))
        {
          success = false;
        }
      }
      // The store is reopened from the saved FileStore when storage is mounted, or when it is
      // read-only and a store is already open.
      if ((state.equals("mounted")) || ((state.equals("mounted_ro")) && (this.store != null)))
      {
        try
        {
          if (this.fileStore != null)
            this.store = this.fileStore.open(this.prefsName, 0);
        }
        catch (Exception e)
        {
        }
      }
    }
    // False if either editor's commit failed. A missing editor does not count as a failure.
    return success;
  }

  /**
   * Returns the preferences' map when they exist, otherwise the store's map, or null when neither
   * is open.
   */
  public Map<String, ?> getAll()
  {
    flushStore();
    if (this.prefs != null)
      return this.prefs.getAll();
    if (this.store != null)
      return this.store.getAll();
    return null;
  }

  /**
   * Each typed getter syncs first, then reads the preferences. It falls back to the file store
   * only when there is no preferences object, and an absent key gives false, 0 or 0.0.
   */
  public boolean getBoolean(String key)
  {
    boolean value = false;
    flushStore();
    if (this.prefs != null)
      value = this.prefs.getBoolean(key, false);
    else if (this.store != null)
      value = this.store.get(key, false);
    return value;
  }

  public float getFloat(String key)
  {
    float value = 0.0F;
    flushStore();
    if (this.prefs != null)
      value = this.prefs.getFloat(key, 0.0F);
    else if (this.store != null)
      value = this.store.get(key, 0.0F);
    return value;
  }

  public int getInt(String key)
  {
    int value = 0;
    flushStore();
    if (this.prefs != null)
      value = this.prefs.getInt(key, 0);
    else if (this.store != null)
      value = this.store.get(key, 0);
    return value;
  }

  public long getLong(String key)
  {
    long value = 0L;
    flushStore();
    if (this.prefs != null)
      value = this.prefs.getLong(key, 0L);
    else if (this.store != null)
      value = this.store.get(key, 0L);
    return value;
  }

  /**
   * Unlike the other getters, a missing or empty value in the preferences also falls through to
   * the file store. An empty string is returned when neither side holds a value.
   */
  public String getString(String key)
  {
    String value;
    flushStore();
    if (this.prefs != null)
    {
      value = this.prefs.getString(key, "");
      if (!StringUtils.isEmpty(value))
        return value;
    }
    if (this.store != null)
      value = this.store.get(key, "");
    else
      value = "";
    return value;
  }

  public void putBoolean(String key, boolean value)
  {
    // Each put and remove skips keys that fail this check; otherwise it stages the change in
    // whichever editors exist. Nothing is saved until commit.
    if ((!StringUtils.isEmpty(key)) && (!key.equals("")))
    {
      prepareEditors();
      if (this.prefsEditor != null)
        this.prefsEditor.putBoolean(key, value);
      if (this.storeEditor != null)
        this.storeEditor.put(key, value);
    }
  }

  public void putFloat(String key, float value)
  {
    if ((!StringUtils.isEmpty(key)) && (!key.equals("")))
    {
      prepareEditors();
      if (this.prefsEditor != null)
        this.prefsEditor.putFloat(key, value);
      if (this.storeEditor != null)
        this.storeEditor.put(key, value);
    }
  }

  public void putInt(String key, int value)
  {
    if ((!StringUtils.isEmpty(key)) && (!key.equals("")))
    {
      prepareEditors();
      if (this.prefsEditor != null)
        this.prefsEditor.putInt(key, value);
      if (this.storeEditor != null)
        this.storeEditor.put(key, value);
    }
  }

  public void putLong(String key, long value)
  {
    if ((!StringUtils.isEmpty(key)) && (!key.equals("")))
    {
      prepareEditors();
      if (this.prefsEditor != null)
        this.prefsEditor.putLong(key, value);
      if (this.storeEditor != null)
        this.storeEditor.put(key, value);
    }
  }

  public void putString(String key, String value)
  {
    if ((!StringUtils.isEmpty(key)) && (!key.equals("")))
    {
      prepareEditors();
      if (this.prefsEditor != null)
        this.prefsEditor.putString(key, value);
      if (this.storeEditor != null)
        this.storeEditor.put(key, value);
    }
  }

  /**
   * Reloads the preferences and reopens the store without copying between them, under the same
   * storage conditions that commit uses.
   */
  public void refresh()
  {
    if ((this.prefs != null) && (this.context != null))
      this.prefs = this.context.getSharedPreferences(this.prefsName, 0);
    String state = Environment.getExternalStorageState();
    if ((!StringUtils.isEmpty(state))
        && ((state.equals("mounted")) || ((state.equals("mounted_ro")) && (this.store != null))))
    {
      try
      {
        if (this.fileStore != null)
          this.store = this.fileStore.open(this.prefsName, 0);
      }
      catch (Exception e)
      {
      }
    }
  }

  public void remove(String key)
  {
    // The removal is staged in both editors like a put and is applied only by commit.
    if ((!StringUtils.isEmpty(key)) && (!key.equals("")))
    {
      prepareEditors();
      if (this.prefsEditor != null)
        this.prefsEditor.remove(key);
      if (this.storeEditor != null)
        this.storeEditor.remove(key);
    }
  }
}

/*
 * Reads and writes app settings and progress flags in the default SharedPreferences, with one
 * getter and setter pair per key. Each setter opens an editor, puts one value and commits it
 * before returning. Getters supply a default when a key was never written: false for the tutorial
 * and sign-in flags, true for effects and music, and 0 or an empty string otherwise. getInstance
 * shares one object, while the public constructor can still build others over the same
 * preferences.
 */
package com.gardedor.juegosmentales2.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class PersistanceData {
	
	SharedPreferences prefs;
	/**
	 * Held for the life of the process once getInstance creates it.
	 */
	private static PersistanceData mInstance = null; 
	
	public PersistanceData(Context context)
	{
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	/**
	 * Lazily creates the instance on the first call. Later calls return that instance and ignore
	 * their context argument, so only the first caller's context reaches
	 * getDefaultSharedPreferences.
	 */
	public static PersistanceData getInstance(Context context) {
		  if(mInstance == null) {
		     mInstance = new PersistanceData(context);                
		     
		  }
		  return mInstance;
	}
	public void setTutorialMemoryDone(boolean done)
	{
		Editor e = prefs.edit();
		e.putBoolean("TutorialMemory", done);
		// commit() writes to storage synchronously before returning, as every setter here does, so
		// the value is on disk when the call ends.
		e.commit();
	}
	public boolean getTutorialMemory2Done()
	{
		return prefs.getBoolean("TutorialMemory2", false);
	}
	public void setTutorialMemory2Done(boolean done)
	{
		Editor e = prefs.edit();
		e.putBoolean("TutorialMemory2", done);
		e.commit();
	}
	public boolean getTutorialMemoryDone()
	{
		return prefs.getBoolean("TutorialMemory", false);
	}
	public void setTutorialReasoningDone(boolean done)
	{
		Editor e = prefs.edit();
		e.putBoolean("TutorialReasoning", done);
		e.commit();
	}

	public boolean getTutorialReasoningDone()
	{
		return prefs.getBoolean("TutorialReasoning", false);
	}
	public void setTutorialConcentrationDone(boolean done)
	{
		Editor e = prefs.edit();
		e.putBoolean("TutorialConcentration", done);
		e.commit();
	}
	public boolean getTutorialConcentrationDone()
	{
		return prefs.getBoolean("TutorialConcentration", false);
	}
	
	public void setTutorialConcentration2Done(boolean done)
	{
		Editor e = prefs.edit();
		e.putBoolean("TutorialConcentration2", done);
		e.commit();
	}
	public boolean getTutorialConcentration2Done()
	{
		return prefs.getBoolean("TutorialConcentration2", false);
	}
	
	public void setTutorialSpatialDone(boolean done)
	{
		Editor e = prefs.edit();
		e.putBoolean("TutorialSpatial", done);
		e.commit();
	}
	public boolean getTutorialSpatialDone()
	{
		return prefs.getBoolean("TutorialSpatial", false);
	}
	
	public void setTutorialSpeedDone(boolean done)
	{
		Editor e = prefs.edit();
		e.putBoolean("TutorialSpeed", done);
		e.commit();
	}
	public boolean getTutorialSpeedDone()
	{
		return prefs.getBoolean("TutorialSpeed", false);
	}
	public void setTutorialCalculatorDone(boolean done)
	{
		Editor e = prefs.edit();
		e.putBoolean("TutorialCalculator", done);
		e.commit();
	}
	public boolean getTutorialCalculatorDone()
	{
		return prefs.getBoolean("TutorialCalculator", false);
	}
	public void setEffects(boolean activated)
	{
		Editor e = prefs.edit();
		e.putBoolean("Effects", activated);
		e.commit();
	}
	public boolean getEffects()
	{
		// Defaults to true, so effects play until the user turns them off; music uses the same
		// default.
		return prefs.getBoolean("Effects", true);
	}
	public void setMusic(boolean activated)
	{
		Editor e = prefs.edit();
		e.putBoolean("Music", activated);
		e.commit();
	}
	public boolean getMusic()
	{
		return prefs.getBoolean("Music", true);
	}
	
	public void setIsSignin(boolean IsSignin)
	{
		Editor e = prefs.edit();
		e.putBoolean("GplusSignin", IsSignin);
		e.commit();
	}
	/**
	 * Stores a single int under "Memory"; getMemory returns 0 before the first call.
	 */
	public void setMemory(int last)
	{
		Editor e = prefs.edit();
		e.putInt("Memory", last);
		e.commit();
	}
	public int getMemory()
	{
		return prefs.getInt("Memory", 0);
	}
	public void setLanguage(String lang)
	{
		Editor e = prefs.edit();
		e.putString("Language_string3", lang);
		e.commit();
	}
	public String getLanguage()
	{
		return prefs.getString("Language_string3", "");
	}
	public boolean getIsSignin()
	{
		return prefs.getBoolean("GplusSignin", false);
	}
	public void setNotAnswerAgain(boolean notAnswerAgain)
	{
		Editor e = prefs.edit();
		e.putBoolean("GplusSigninNotAnswerAgain", notAnswerAgain);
		e.commit();
	}
	public boolean getNotAnswerAgain()
	{
		return prefs.getBoolean("GplusSigninNotAnswerAgain", false);
	}
	public void setAccomplishments(String encrypt)
	{
		Editor e = prefs.edit();
		e.putString("Accomplishments", encrypt);
		e.commit();
	}
	public String getAccomplishments()
	{
		return prefs.getString("Accomplishments", "");
	}
	/**
	 * The value is kept under the key "Volume", which getSalt reads. Renaming the key would make
	 * existing installs read the empty default.
	 */
	public void setSalt(String salt)
	{
		Editor e = prefs.edit();
		e.putString("Volume", salt);
		e.commit();
	}
	public String getSalt()
	{
		return prefs.getString("Volume", "");
	}
	public boolean getGPlusClicked()
	{
		// The key string must match setGPlusClicked's exactly, spelling included, or the stored
		// flag would not be found.
		return prefs.getBoolean("IsGPlusClicled", false);
	}
	public void setGPlusClicked(boolean value)
	{
		Editor e = prefs.edit();
		e.putBoolean("IsGPlusClicled", value);
		e.commit();
	}
}

/*
 * Parses and checks weekday code strings such as "MWF" or "SuTh", where each day is one or two
 * letters. tokenize splits a string into day codes. validate calls it in strict mode and also
 * rejects any string that names a day twice. DaysPicker calls tokenize in lenient mode to restore
 * its check boxes.
 */
package pelravia.client;

import java.util.Vector;

public class DaysDataMgr
{
	String m_value = "";

	public DaysDataMgr(String defaultValue)
	{
		m_value = defaultValue;
	}

	public boolean validate(String value)
	{
		boolean isValid = false;
		// One counter per day, indexed Sunday 0 through Saturday 6, as in getIndex.
		int[] dayCounters = {0, 0, 0, 0, 0, 0, 0};
		
		// Strict mode returns null for an empty string or any unknown character, so those strings
		// are invalid; every token that gets through maps to an index from 0 to 6. For example,
		// "MWM" gives M, W, M and fails on the second M.
		String[] tokens = tokenize(value, false);
		if (tokens != null)
		{
			isValid = true;
			for (int i = 0; i < tokens.length; i++)
			{
				int index = getIndex(tokens[i]);
				if (dayCounters[index] > 0)
				{
					isValid = false;
					break;
				}
				dayCounters[index]++;
			}
		}

		if (isValid)
			return true;
		else
			return false;
	}
	
	private int getIndex(String internalName)
	{
		if (internalName.equals("Su"))
			return 0;
		if (internalName.equals("M"))
			return 1;
		if (internalName.equals("T"))
			return 2;
		if (internalName.equals("W"))
			return 3;
		if (internalName.equals("Th"))
			return 4;
		if (internalName.equals("F"))
			return 5;
		if (internalName.equals("S"))
			return 6;
		return -1;
	}

	public static String[] tokenize(String value, boolean ignoreErrors)
	{
		Vector tokens = new Vector();
		if (value == null || value.length() == 0)
			return null;
		for (int i = 0; i < value.length(); i++)
		{
			char ch = value.charAt(i);
			// Two-letter codes are matched first, so "Su" always reads as Sunday and "Th" as
			// Thursday. "STh" yields S then Th, and "TS" yields T then S.
			if (ch == 'S' && (i+1 < value.length()) && (value.charAt(i+1) == 'u'))
			{
				tokens.addElement("Su");
				i++;
			}
			else if (ch == 'T' && (i+1 < value.length()) && (value.charAt(i+1) == 'h'))
			{
				tokens.addElement("Th");
				i++;
			}
			else
			{
				String valid = "SMTWF";
				if (valid.indexOf(ch) >= 0)
				{
					char[] data = {ch};
					tokens.addElement(new String(data));
				}
				else if (!ignoreErrors)
				{
					// When ignoreErrors is set, unknown characters are skipped instead, so "MxW"
					// gives M and W.
					return null;
				}
			}
		}

		String[] result = new String[tokens.size()];
		tokens.copyInto(result);
		return result;
	}
	
	public static Object idcVersionInfo(Object arg)
	{
		return "releaseInfo=dev,releaseRevision=$Rev: 79461 $";
	}	
}

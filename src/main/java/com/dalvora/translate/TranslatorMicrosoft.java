/*
 * Translates text over plain HTTP GET requests. translate builds one query for the translation
 * service and one for the dictionary page, fetches both through HttpMethod, and passes each reply
 * to its own parser. parseResult cuts the text out of an XML string element, and parseDictionary
 * pulls quoted, URL-encoded HTML out of the dictionary reply. Either parser returns null for a
 * null reply or one with no match.
 */
package com.dalvora.translate;

import android.net.Uri;
import android.text.Html;

import com.dalvora.util.HttpMethod;
import com.dalvora.util.MyLog;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslatorMicrosoft {

	private static final String AppID="YOUR_APP_ID";
	private static final String TRANSLATE_URI="http://api.microsofttranslator.com/V2/Http.svc/Translate";
	private static final String DICTIONARY_URI="http://www.microsofttranslator.com/dictionary.ashx";
	private static final String TAG="TranslatorMicrosoft";

	public static String translate(String translateFrom,String translateTo,String content)
	{
		String translateURI=TRANSLATE_URI+"?appId="+AppID+"&text="+Uri.encode(content)+"&from="+translateFrom+"&to="+translateTo;
		String dictionaryUri = DICTIONARY_URI + "?from=" + translateFrom + "&to="
				+ translateTo + "&text=" + Uri.encode(content);
		// content is percent-encoded as UTF-8, so '&', '#' and other letters reach the query
		// string intact.
		String response = HttpMethod.getResponseFromUrl(translateURI);
		String dictionary = HttpMethod.getResponseFromUrl(dictionaryUri);
		String translation = parseResult(response);
		// The dictionary text is appended after a blank line only when both requests returned
		// something; a failed translation gives null.
		if (dictionary != null && translation != null) {
			return translation + "\n\n" + parseDictionary(dictionary);
		} else {
			return translation;
		}
	}

	private static String parseDictionary(String response) {
		String s = null;
		if (response != null) {
			MyLog.i(TAG, "response=[" + response + "]");
			// The match is greedy and does not cross line breaks, so it runs from the first quote
			// to the last quote on that line; for x("a","b") the group is a","b.
			Pattern p = Pattern.compile("\"(.*)\"");
			Matcher matcher = p.matcher(response);
			if (matcher.find()) {
				String result = matcher.group(1);
				result = URLDecoder.decode(result);
				MyLog.i(TAG, "response=[" + response + "]");
				// Html.fromHtml turns the decoded markup into styled text, and the empty-string
				// concatenation flattens that result to a plain String.
				s = "" + Html.fromHtml(result);
			}
		}
		return s;
	}

	private static String parseResult(String response)
	{
		
		String s=null;
		if(response!=null)
		{
			// The text lies between the first '>' and the first closing string tag; for
			// <string>Hola</string> start is 7 and end is 12, which gives "Hola".
			int end=response.indexOf("</string>");
			int start=response.indexOf(">");
			// An empty element, where start + 1 equals end, or a reply with no closing tag, where
			// end is -1, leaves s null.
			if((start+1)<end)
			{
				s=response.substring(start+1, end);
			}
		}
		
		return s;
	}

}

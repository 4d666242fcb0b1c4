/*
 * Parses an "&"-separated key=value string into Intent extras, returning null when it has no "&".
 */
package com.zaltaro.nativesdk.floatboll;

import android.content.Intent;

public class DisposeReponseResult {
	
	public static Intent disposeReponseResult(String response){
		
		if(!response.contains("&")){
			return null;
		}
		
		Intent data = new Intent();
		
		String[] arr = response.split("&");
		
		for(String s : arr){
			// For "k=v=w" only k→v is stored; a piece without "=" is skipped.
			String[] keyValue = s.split("=");
			if(keyValue.length>=2){
				data.putExtra(keyValue[0], keyValue[1]);
			}
		}
		return data;
	}
	
}

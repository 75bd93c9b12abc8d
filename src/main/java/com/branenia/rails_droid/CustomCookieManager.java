/*
 * Hook interface: one method sets cookies on a connection, and the other stores cookies from it.
 */
package com.branenia.rails_droid;

import java.io.IOException;
import java.net.URLConnection;

public interface CustomCookieManager {	
	public void setCookies(URLConnection conn) throws IOException;
	
	public void storeCookies(URLConnection conn)  throws IOException;
}

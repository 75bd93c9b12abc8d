/*
 * Contract for the REST client that RestClientFactory hands out, with BaseRestClient as its
 * default implementation. Each call returns the response body as a list of lines. Where a
 * requestProperties map is accepted, its entries become HTTP request headers.
 */
package com.branenia.rails_droid.http;

import com.branenia.rails_droid.RemoteRequestException;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public interface IRestClient {
  public List<String> get(final URI uri) 
      throws IOException, URISyntaxException, JSONException, RemoteRequestException;
  public List<String> get(final URI uri, final Map<String, String> requestProperties)
      throws IOException, URISyntaxException, JSONException, RemoteRequestException;
  /**
   * BaseRestClient sends this with JSON Content-Type and Accept headers when no properties are
   * given.
   */
  public List<String> post(final URI uri, final String data) 
      throws IOException, RemoteRequestException;
  public List<String> post(final URI uri, final String data, final Map<String, String> requestProperties) 
      throws IOException, RemoteRequestException;
  public List<String> put(final URI uri, final String data)
      throws IOException, RemoteRequestException;
}

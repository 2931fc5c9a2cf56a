/*
 * Server endpoint addresses, each built by appending a path to BASE_URL when the class loads, plus
 * the LAST_READ key name.
 */
package com.belrolin.destiny;

public class MyConst {
    public static String BASE_URL="http://novel-server.example/";
    public static String URL_GET_PAGE=BASE_URL+"AndroidCI/getPage";
    public static String URL_GET_PART=BASE_URL+"AndroidCI/getPart";
    public static String URL_GET_SEC=BASE_URL+"AndroidCI/getSection";
    public static String URL_GET_TRANS=BASE_URL+"AndroidCI/getTrans";
    public static String URL_GET_MAX_TRANS=BASE_URL+"AndroidCI/getMaxTrans";
    public static String LAST_READ="LAST_READ";
}

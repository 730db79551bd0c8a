package com.minotor.mmzlibrary.config;

public class ApiUrls {
    public static String domainPrefix = "https://www";
    /**
     * Built once at class load; later changes to domainPrefix do not reach these URLs. The JVM
     * system property mmz.api.base, when set, points it at another server.
     */
    public static String apiBase = System.getProperty("mmz.api.base", domainPrefix + ".acme.example/api/v2");
    public static final String templateUrl = apiBase + "/mmztemplate/index";
    public static final String searchPriceUrl = apiBase + "/mmzsearch/searchPriceByUrl";
}

/*
 * Holds the ad-blocking rules for the site loaded in a WebView and applies them in three ways. It
 * hides elements by CSS selector in the HTML before display, hides them with injected JavaScript
 * after load, and blocks or rewrites script requests. updateRules finds the rule set whose domain
 * key occurs in the URL's authority and fills three static fields: selectors holds the CSS
 * selectors in use, adRules holds the rules keyed by kind, and jsModifyRules holds text
 * replacements per script name. The query and filter methods read this shared state, so
 * updateRules must run for a page before they answer for it, and reset empties it.
 */
package com.minotor.mmzlibrary.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.minotor.mmzlibrary.model.bean.AdRuleBean;
import com.minotor.mmzlibrary.model.bean.RuleJsFunctionBean;
import com.minotor.mmzlibrary.model.bean.TemplateRegarrayItemBean;
import com.minotor.mmzlibrary.model.bean.TemplateRegsShopBean;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AdblockFilter {
    /**
     * The selectors used by both hiding paths. It may be the very list held by a rule bean, not a
     * copy.
     */
    private static List<String> selectors = new ArrayList<>();
    /**
     * Maps a script name to the origin/replace pairs that interceptJsFunction applies to that
     * script's body.
     */
    private static Map<String, List<RuleJsFunctionBean.ModifyBean>> jsModifyRules = new android.support.v4.util.ArrayMap<>();
    /**
     * Maps a rule kind to its rule, and the value type depends on the key: a RuleCssBeforeBean
     * under rule_css_before and string lists under the other keys, so readers cast by key.
     */
    private static Map<String, Object> adRules = new android.support.v4.util.ArrayMap<>();

    public static synchronized void reset() {
        // A new list is assigned instead of clearing the old one, so a list shared with a rule
        // bean is left intact.
        selectors = new ArrayList<>();
        jsModifyRules.clear();
        adRules.clear();
    }

    public static boolean hasCssAfterRules() {
        if (adRules == null || adRules.size() <= 0 || adRules.keySet().contains("rule_css_after") == false) {
            return false;
        }

        return true;
    }

    public static boolean hasOnlyCssAfterRules() {
        // This is true only when rule_css_after is the sole entry, which is what the pre-Lollipop
        // parse leaves whenever a domain matches.
        if (adRules == null || adRules.size() != 1 || adRules.keySet().contains("rule_css_after") == false) {
            return false;
        }

        return true;
    }

    /**
     * Each white-list entry is a regex compiled on every call and tested with find, so it can
     * match any part of the URL: the entry login matches a URL ending in /member/login?next=1.
     * With no stored before-load rule the result is false.
     */
    public static boolean isCssBeforeWhiteListed(String url) {
        if (adRules != null
                && adRules.size() > 0
                && adRules.keySet().contains("rule_css_before") == true) {
            AdRuleBean.RuleCssBeforeBean cssBeforeRule = (AdRuleBean.RuleCssBeforeBean) adRules.get("rule_css_before");
            if (cssBeforeRule != null
                    && cssBeforeRule.getWhite_list() != null) {
                for (int i = 0; i < cssBeforeRule.getWhite_list().size(); i++) {
                    Pattern pattern = Pattern.compile(cssBeforeRule.getWhite_list().get(i));
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean hasJsBlockRule(String url) {
        if (TextUtils.isEmpty(findMatchingRule(url, "rule_js_block"))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the first pattern in the adbType list that find matches anywhere in url. It returns
     * the empty string when the key is absent, the list is empty or nothing matches, and callers
     * such as hasJsBlockRule read the empty string as "no match".
     */
    public static String findMatchingRule(String url, String adbType) {
        String rel = "";
        if (adRules != null && adRules.size() > 0 && adRules.keySet().contains(adbType) == true) {
            List<String> rels = (List<String>) adRules.get(adbType);
            if (rels != null && rels.size() > 0) {
                //TODO 有性能风险
                for (int i = 0; i < rels.size(); i++) {
                    String rule = rels.get(i);
                    Pattern pattern = Pattern.compile(rule);
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        rel = rule;
                        return rel;
                    } else {
                        continue;
                    }
                }
            }
        }
        return rel;
    }

    public static synchronized void updateRules(Map<String, TemplateRegsShopBean> templateRegs, String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            parseCssBeforeRules(templateRegs, Uri.parse(url).getAuthority());
        } else {
            parseCssAfterRules(templateRegs, Uri.parse(url).getAuthority());
        }
    }

    private static void parseCssAfterRules(Map<String, TemplateRegsShopBean> templateRegs, String url_authority) {
        // A null map leaves the previous rules in place, because the clearing only happens after
        // this check.
        if (templateRegs == null) return;
        adRules.clear();
        jsModifyRules.clear();
        Iterator iterator = templateRegs.keySet().iterator();
        while (iterator.hasNext()) {
            String domainName = (String) iterator.next();
            // A domain key matches when it occurs anywhere in the authority, so key a.b also
            // matches m.a.b. The first matching key the iteration reaches wins, and an empty
            // authority matches no key.
            if (TextUtils.isEmpty(url_authority) || url_authority.contains(domainName) == false) {
                continue;
            }
            Logger3.logInfo("HenZan.AdblockUtil", "parseAd domainName is " + domainName);
            TemplateRegsShopBean templateRegsBean = templateRegs.get(domainName);
            List<TemplateRegarrayItemBean> templateRegAllBeanArrayList = templateRegsBean.getRegarray();
            if (templateRegAllBeanArrayList != null && templateRegAllBeanArrayList.size() > 0) {
                // Only the first regarray entry is used, and its ad list becomes both selectors
                // and the only stored rule.
                selectors = templateRegAllBeanArrayList.get(0).getAd();
                adRules.put("rule_css_after", selectors);
                Logger3.logInfo("HenZan.AdblockUtil", "parseAd css_after adList=" + selectors.toString());
            }
            // Stops after the first matching domain; when no domain matches, the rules stay
            // cleared.
            return;
        }
    }

    private static void parseCssBeforeRules(Map<String, TemplateRegsShopBean> templateRegs, String url_authority) {
        if (templateRegs == null) return;
        adRules.clear();
        jsModifyRules.clear();
        Iterator iterator = templateRegs.keySet().iterator();
        while (iterator.hasNext()) {
            String domainName = (String) iterator.next();
            if (TextUtils.isEmpty(url_authority) || url_authority.contains(domainName) == false) {
                continue;
            }
            Logger3.logInfo("HenZan.AdblockUtil", "parseAdRule domainName=" + domainName);

            TemplateRegsShopBean templateRegsBean = templateRegs.get(domainName);
            List<TemplateRegarrayItemBean> templateRegAllBeanArrayList = templateRegsBean.getRegarray();
            if (templateRegAllBeanArrayList != null && templateRegAllBeanArrayList.size() > 0) {
                AdRuleBean ruleBean = templateRegAllBeanArrayList.get(0).getAd_rule();
                Logger3.logInfo("HenZan.AdblockUtil", "parseAdRule ruleBean=" + ruleBean.toString());
                if (ruleBean.getRule_css_before() != null) {
                    adRules.put("rule_css_before", ruleBean.getRule_css_before());
                    // selectors is overwritten below if after-load rules also exist, so when both
                    // are present the after-load list is the one used for hiding.
                    selectors = ruleBean.getRule_css_before().getCss_rule();
                    Logger3.logInfo("HenZan.AdblockUtil", "parseAdRule css_before adList=" + selectors.toString());
                }
                if (ruleBean.getRule_css_after() != null) {
                    adRules.put("rule_css_after", ruleBean.getRule_css_after());
                    selectors = ruleBean.getRule_css_after();
                    Logger3.logInfo("HenZan.AdblockUtil", "parseAdRule css_after adList=" + selectors.toString());
                }
                if (ruleBean.getRule_js_block() != null) {
                    adRules.put("rule_js_block", ruleBean.getRule_js_block());
                }
                if (ruleBean.getRule_js_function() != null) {
                    // Each script's name goes into the list stored under rule_js_function, and its
                    // replacement list is stored under that name in jsModifyRules; a repeated name
                    // keeps its last list.
                    List<String> functionJsNames = new ArrayList<>();
                    for (int i = 0; i < ruleBean.getRule_js_function().size(); i++) {
                        String jsFunctionName = ruleBean.getRule_js_function().get(i).getJs();
                        functionJsNames.add(jsFunctionName);
                        jsModifyRules.put(jsFunctionName, ruleBean.getRule_js_function().get(i).getModify_list());
                    }
                    Logger3.logInfo("HenZan.AdblockUtil", "parseAdRule rule_js_function=" + functionJsNames.toString());
                    adRules.put("rule_js_function", functionJsNames);
                }
            }
            break;
        }
    }

    public static WebResourceResponse jsBlockResponse() {
        Logger3.logInfo("HenZan.AdblockUtil", "filterByJsBlock");
        // The response has no data stream, so the matched script loads as empty instead of
        // running.
        return new WebResourceResponse("application/x-javascript", "UTF-8", null);
    }

    /**
     * Fetches the script itself, waits for HtmlFetcher to finish, applies each origin/replace pair
     * registered for jsFileName, and serves the rewritten text with the fetched content type and
     * charset. It returns null when the fetched body is empty or when any step throws.
     */
    public static synchronized WebResourceResponse interceptJsFunction(String url, String cookieString, String jsFileName, WebResourceRequest request) {
        Logger3.logInfo("HenZan.AdblockUtil", "filterByJsFunction url=" + url);
        try {
            // Set before the fetch starts, so the wait loop below cannot exit before the fetch has
            // run, and no earlier script's body is taken for this one's. One script is fetched at
            // a time, as the results are shared.
            HtmlFetcher.loading = true;
            HtmlFetcher.htmlContent = "";
            HtmlFetcher.fetchHtmlAsync(url, cookieString, request, false);
            // busy-wait until the fetch has finished
            while (HtmlFetcher.loading) {
                Logger3.logInfo("iLoading", "isLoading=" + HtmlFetcher.loading);
            }

            if (!TextUtils.isEmpty(HtmlFetcher.htmlContent)) {
                List<RuleJsFunctionBean.ModifyBean> modifyList = jsModifyRules.get(jsFileName);
                for (int i = 0; i < modifyList.size(); i++) {
                    Logger3.logInfo("HenZan.AdblockUtil", "filterByJsFunction origin: " + modifyList.get(i).getOrigin() + " && replace: " + modifyList.get(i).getReplace());
                    if (HtmlFetcher.htmlContent.contains(modifyList.get(i).getOrigin())) {
                        // String.replace swaps every occurrence, so origin f(1) with replace f(0)
                        // turns f(1);f(1) into f(0);f(0). Pairs run in list order, so a later pair
                        // sees the text already changed by earlier ones.
                        HtmlFetcher.htmlContent = HtmlFetcher.htmlContent.replace(modifyList.get(i).getOrigin(), modifyList.get(i).getReplace());

                        Logger3.logInfo("HenZan.AdblockUtil", "filterByJsFunction jsFileName=" + jsFileName);
                        Logger3.logInfo("HenZan.AdblockUtil", "filterByJsFunction contains origin: " + modifyList.get(i).getOrigin() + " && replace: " + modifyList.get(i).getReplace());
                    }
                }

                byte[] temp = HtmlFetcher.htmlContent.getBytes();
                ByteArrayInputStream bais = new ByteArrayInputStream(temp);
                return new WebResourceResponse(HtmlFetcher.contentType, HtmlFetcher.charset, bais);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Hides matches in two ways: an inline style on each matching element already in the document,
     * and a style rule in head that also covers matching elements scripts add later. It returns
     * null for a null or empty document, or if any step throws.
     */
    public static WebResourceResponse filterByCssBefore(Document doc) {
        WebResourceResponse response = null;
        try {
            if (doc == null || TextUtils.isEmpty(doc.toString())) {
                return null;
            }

            Logger3.logInfo("HenZan.AdblockUtil", "doFilterByCssBefore doc.toString " + doc.toString());

            if (selectors.size() > 0) {
                Element head = doc.head();
                for (int i = 0; i < selectors.size(); i++) {
                    Elements elements = doc.select(selectors.get(i));
                    if (elements == null || elements.size() <= 0) {
                        continue;
                    }
                    for (Element element : elements) {
                        // attr replaces the element's existing style attribute rather than adding
                        // to it.
                        element.attr("style", "display:none!important;");
                        Logger3.logInfo("HenZan.AdblockUtil", "doFilterByCssBefore has ad node " + selectors.get(i));
                    }
                }

                String filter_string = buildStyleTag();
                head.append(filter_string);
            }

            Logger3.logInfo("HenZan.AdblockUtil", "doc.charset().displayName() is " + doc.charset().displayName());

            byte[] temp = doc.toString().getBytes();
            ByteArrayInputStream bais = new ByteArrayInputStream(temp);
            response = new WebResourceResponse("text/html", "UTF-8", bais);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Joins all selectors into one rule, so [.ad, #top] gives
     * <style>.ad,#top{display:none!important;}</style></head>. The trailing comma left by the loop
     * is removed first, and no selectors give an empty string.
     */
    private static String buildStyleTag() {
        String filter_string = "";
        if (selectors.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<style>");
            for (int i = 0; i < selectors.size(); i++) {
                stringBuilder.append(selectors.get(i) + ",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append("{display:none!important;}");
            stringBuilder.append("</style></head>");
            filter_string = stringBuilder.toString();
            Logger3.logInfo("HenZan.AdblockUtil", "filter_string=" + stringBuilder.toString());
        }
        return filter_string;
    }


    public static void filterByCssAfter(Activity activity, WebView view) {
        Logger3.logInfo("HenZan.AdblockUtil", "filterByCssAfter url is " + view.getUrl());
        injectHideAdScript(activity, view);
    }

    /**
     * Defines a HideAd function in the page, then calls it once for each selector. Unlike the
     * before-load path, HideAd keeps the element's existing style and appends the hiding rule to
     * it.
     */
    private static void injectHideAdScript(Activity activity, WebView view) {
        // Nothing is injected once the activity is finishing.
        if (activity.isFinishing() == true) return;

        view.loadUrl("javascript:function HideAd(elem){var nodes =document.querySelectorAll(elem);var node;for(var i=0; i<nodes.length; ++i){node = nodes[i];node.setAttribute('style', (node.getAttribute('style')||'') + ';display:none!important;' );}}");
        for (int i = 0; i < selectors.size(); i++) {
            // JSONObject.quote turns the selector into a quoted, escaped string literal, so quotes
            // or backslashes in it cannot break the script.
            view.loadUrl("javascript:HideAd(" + JSONObject.quote(selectors.get(i)) + ")");
        }

    }
}

/*
 * Page script of the shop browser. The app injects it into a goods page (after jQuery) and calls
 * _mmz_plugin_main(site, regArray, goodsUrl) with the site's page templates. It reads the goods'
 * price by the template's price rule (reg.price.selector) and posts the page info to the app
 * through window.android.postMessage.
 */
function _mmz_plugin_main(site, regArray, goodsUrl) {
    var rule = (regArray && regArray.length > 0 && regArray[0].reg && regArray[0].reg.price) || {};
    var text = rule.selector ? jQuery(rule.selector).first().text() : '';
    var match = /[0-9]+(\.[0-9]+)?/.exec(text.replace(/,/g, ''));
    var price = match ? parseFloat(match[0]) : 0;
    var message = {
        call_type: 'getWebGoodsItem',
        parames: {
            pageInfoObject: {price: price},
            encryption: window.btoa(site + '|' + price + '|' + goodsUrl)
        }
    };
    window.android.postMessage(JSON.stringify(message));
}

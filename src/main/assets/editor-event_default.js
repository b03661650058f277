// The guide detail's page script (EditorAssets.readEditorScript), used until a downloaded guide_event.js exists:
// taps on pictures and links go to the app's bridges (imageListener, belvonor), and the functions
// ArticleWebView calls (handleEditorScroll, getWebviewDomPosition, showArticleAds) answer.
(function () {
  document.addEventListener('click', function (e) {
    var el = e.target;
    while (el && el !== document.body) {
      if (el.tagName === 'IMG' && window.imageListener) {
        window.imageListener.openImage(el.getAttribute('src'));
        return;
      }
      if (el.classList && el.classList.contains('dm_table_share') && window.belvonor) {
        window.belvonor.coronaTableShareBtnClicked(el.getAttribute('data-image') || '');
        return;
      }
      var link = el.getAttribute && el.getAttribute('data-link');
      if (link && window.belvonor) {
        e.preventDefault();
        window.belvonor.onLinkClicked(link);
        return;
      }
      el = el.parentNode;
    }
  }, false);

  window.handleEditorScroll = function (info) {
    return JSON.stringify({ direction: info && info.direction, pageType: info && info.pageType });
  };

  window.getWebviewDomPosition = function (arg) {
    var node = arg && document.getElementById(arg.id);
    if (!node) return JSON.stringify({ id: arg && arg.id, top: -1, height: 0 });
    var rect = node.getBoundingClientRect();
    return JSON.stringify({ id: arg.id, top: rect.top + window.pageYOffset, height: rect.height });
  };

  window.showArticleAds = function (data) {
    // Ads are not shown in this build; the page stays as it is.
  };
})();

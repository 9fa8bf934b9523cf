/*
 * Maps each API request type to the parser for its response, creating parsers lazily and reusing
 * them. Most parsers stay in static fields for the life of the process. The article-news,
 * share/collect and collection parsers are held through weak references, so the garbage collector
 * may drop them and the next call builds a fresh one. Callers receive every parser as a
 * BaseParser.
 */
package com.yr.reader.parser;

import java.lang.ref.WeakReference;

import com.yr.reader.api.ApiRequestType;

public final class ParserFactory {
	/**
	 * Strong fields keep their parser until the process ends; the WeakReference fields below do
	 * not keep theirs alive.
	 */
	private static SearchSuggestParser searchSuggestParser = null;
	private static WeakReference articlesNewsParserRef = null;
	private static WeakReference shareParserRef = null;
	private static WeakReference collectionParserRef = null;
	private static RssListParser rssListParser = null;
	private static GuessLoveParser guessYouLoveParser = null;
	private static BaseParser updateRssListParser = null;
	private static LoginParser loginOrBindParser = null;
	private static ForcedSyncParser anonymousLoginParser = null;
	private static UpdateParser checkVersionParser = null;
	private static MblogBindParser bindListParser = null;
	private static BaseParser feedbackParser = null;
	private static BaseParser statReportLogParser = null;
	private static SubscribeParser subscribeParser = null;
	private static BaseParser unsubscribeParser = null;


	/**
	 * A null type throws NullPointerException. Any type not listed in the switch returns null, so
	 * callers must handle a missing parser.
	 */
	public static BaseParser getParser(ApiRequestType type) {
		if (type == null)
			throw new NullPointerException("getParserByType : Request type can not be null");
		BaseParser val = null;
		switch (type) {
			case API_REQ_GET_SEARCH_SUGGEST:
				if (searchSuggestParser == null)
					searchSuggestParser = new SearchSuggestParser();
				val = searchSuggestParser;
				break;
			case API_REQ_GET_ARTICLES_NEWS:
				// The reference can exist yet return null after collection. In that case val stays
				// null and a new parser replaces the reference.
				if (articlesNewsParserRef != null)
					val = (KeyValueParser) articlesNewsParserRef.get();
				if (val == null) {
					val = new KeyValueParser();
					articlesNewsParserRef = new WeakReference(val);
				}
				break;
			case API_REQ_GET_RSS_LIST:
				if (rssListParser == null)
					rssListParser = new RssListParser();
				val = rssListParser;
				break;
			case API_REQ_UPDATE_RSS_LIST:
				if (updateRssListParser == null)
					updateRssListParser = new BaseParser();
				val = updateRssListParser;
				break;
			// Share, collect and uncollect all use one plain BaseParser instance.
			case API_REQ_SHARE:
			case API_REQ_COLLECT_ARTICLE:
			case API_REQ_UNCOLLECT_ARTICLE:
				if (shareParserRef != null)
					val = (BaseParser) shareParserRef.get();
				if (val == null) {
					val = new BaseParser();
					shareParserRef = new WeakReference(val);
				}
				break;
			case API_REQ_YR_LOGIN_OR_BIND:
				if (loginOrBindParser == null)
					loginOrBindParser = new LoginParser();
				val = loginOrBindParser;
				break;
			case API_REQ_YR_ANONYMOUS_LOGIN:
				if (anonymousLoginParser == null)
					anonymousLoginParser = new ForcedSyncParser();
				val = anonymousLoginParser;
				break;
			case API_REQ_CHECK_VERSION:
				if (checkVersionParser == null)
					checkVersionParser = new UpdateParser();
				val = checkVersionParser;
				break;
			case API_REQ_GET_BIND_LIST:
				if (bindListParser == null)
					bindListParser = new MblogBindParser();
				val = bindListParser;
				break;
			// The field is declared as BaseParser, while the instance stored in it is an
			// ErrorCodeParser.
			case API_REQ_FEEDBACK:
				if (feedbackParser == null)
					feedbackParser = new ErrorCodeParser();
				val = feedbackParser;
				break;
			case API_REQ_GET_GUESS_YOU_LOVE_LIST:
				if (guessYouLoveParser == null)
					guessYouLoveParser = new GuessLoveParser();
				val = guessYouLoveParser;
				break;
			case API_REQ_GET_COLLECTION:
				if (collectionParserRef != null)
					val = (HomeFavoriteParser) collectionParserRef.get();
				if (val == null) {
					val = new HomeFavoriteParser();
					collectionParserRef = new WeakReference(val);
				}
				break;
			case API_REQ_STATREPORT_LOG:
				if (statReportLogParser == null)
					statReportLogParser = new BaseParser();
				val = statReportLogParser;
				break;
			case API_REQ_SUBSCRIBE:
				if (subscribeParser == null)
					subscribeParser = new SubscribeParser();
				val = subscribeParser;
				break;
			case API_REQ_UNSUBSCRIBE:
				if (unsubscribeParser == null)
					unsubscribeParser = new BaseParser();
				// Update-list, stat-report and unsubscribe each keep their own BaseParser
				// instance, separate from the one used by share and collect.
				val = unsubscribeParser;
				break;
			default:
				break;
		}

		return val;
	}
}

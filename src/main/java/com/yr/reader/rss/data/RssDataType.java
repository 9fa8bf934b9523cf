package com.yr.reader.rss.data;

/**
 * Only the group and topic types are turned into nodes by RssDataSource.toNode.
 */
public enum RssDataType {
	RssDataGroupType,
	RssDataTopicType,
	RssDataSelectionType,
	RssDataFriendSeeType,
	RssDataFavoriteType,
	RssDataAddRssType;
}

package com.yr.reader.rss.data;

/**
 * Only the group and topic types are turned into nodes by RssDataSource.getNode.
 */
public enum RssDataType {
	RssDataGroupType,
	RssDataTopicType,
	RssDataSelectionType,
	RssDataFriendSeeType,
	RssDataFavoriteType,
	RssDataAddRssType;
}

package model

/** Orders an article section can be listed in; each has its own header title. */
enum class ArticleSortOrder { RecentlyViewed, Popular, RecentlyPublished, SuggestedArticles, AlphabeticalAsc, AlphabeticalDesc }

package impression

/** Impressions of a chart's one-column guide list, logged like the post grid's. */
class GuideImpression : PostImpression(1)

package app.data.tvshow

/**
 * TvShowDaoImpl.updateEpisodeCount's write. The tv_shows table has no episode-count column and the
 * first commit holds no SQL for it, so the write fails loudly rather than store nothing.
 */
class ConcatCallable(val count: Int, val id: String, val dao: TvShowDaoImpl, val selector: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        throw UnsupportedOperationException("tv_shows has no episode count column (show $id, count $count)")
}

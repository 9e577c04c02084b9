package com.torlania.cloud.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A news item: a topic vote has its sides; its age counts days, then hours, then minutes. */
@RunWith(RobolectricTestRunner::class)
class VmNewsTest {
    private val minute = 60_000L
    private val hour = 60 * minute
    private val day = 24 * hour

    @Test
    fun onlyAnItemWithSidesIsAVoteAndItsAgeCountsTheLargestUnit() {
        val article = VmNews.NewsKH().apply { url = "https://news.example/1" }
        val vote = VmNews.NewsKH().apply { url = "https://news.example/2"; items = listOf(VmNews.NewsKH.Side()) }
        assertFalse(article.isTopicPk())
        assertTrue(vote.isTopicPk())
        assertEquals("https://news.example/2", vote.url())

        val now = System.currentTimeMillis()
        article.pubTime = now - 3 * day - 5 * hour
        assertEquals("3", article.pubTime())
        article.pubTime = now - 90 * minute
        assertEquals("1", article.pubTime())
        article.pubTime = now - 5 * minute - 10_000
        assertEquals("5", article.pubTime())
    }
}

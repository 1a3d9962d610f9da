/*
 * Tests the search filter of MembersEditingBaseViewModel through an anonymous subclass that passes
 * items through unchanged and allows no adding. Two members are loaded, a query is set, and the
 * filtered list that LiveData shows is checked.
 */
package app.ixretro.chat.detail.group

import android.app.Application
import android.os.Looper
import app.contacts.picker.candidate.MemberListItem
import app.pelbebex.core.data.chat.Role
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MembersEditingBaseViewModelTest {
    @Test
    fun aSearchShowsTheBlacklistedMembersItMatches() {
        val viewModel = object : MembersEditingBaseViewModel<MemberListItem>(RuntimeEnvironment.getApplication()) {
            override fun convertToMembers(sourceList: List<MemberListItem>) = sourceList
            override fun canAddMember() = false
        }
        var shown: List<MemberListItem>? = null
        // observeForever needs no lifecycle owner, so every value the LiveData emits lands in
        // shown.
        viewModel.filteredMembers.observeForever { shown = it }
        viewModel.loadMembers(listOf(MemberListItem.create("u1", "Bob", "", "", Role.NoRole),
            MemberListItem.create("u2", "Amy", "", "", Role.createRole("member", null))), Role.NoRole)
        viewModel.setFilterString("Bo")
        // Runs the work posted to the main looper so that the filtered list is delivered before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the member whose name contains the query remains, with its filterString set to that
        // query.
        assertEquals(listOf("u1" to "Bo"), shown?.map { it.userId to it.filterString })
    }
}

package app.login.session

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 *  각 세션 관련 처리를 담당하는 핸들러 클래스
 */
interface SessionHandler {

    /**
     *  접속된 세션들을 시작하기 위한 공통함수
     */
    fun start(context: Context, scope: CoroutineScope)

    /**
     *  접속된 세션들을 중지하기 위한 공통함수
     */
    fun stop(context: Context, scope: CoroutineScope)

    /**
     *  다른 콜백용도로 사용됨.
     */
    fun setResultCallback(callback: (result: String) -> Unit)
}

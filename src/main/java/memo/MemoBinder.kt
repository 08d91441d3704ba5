package memo

import android.os.Binder
import com.symevik.youbeier.service.NextMemoTimeService

/**
 * Hands the running NextMemoTimeService to a bound client.
 */
class MemoBinder(val service: NextMemoTimeService) : Binder()

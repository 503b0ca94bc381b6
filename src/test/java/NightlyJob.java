/**
 * A job for the job server: the server invokes the static method named like its class.
 */
public class NightlyJob
{
	public static volatile int runs = 0;

	public static void NightlyJob()
	{
		runs++;
	}
}

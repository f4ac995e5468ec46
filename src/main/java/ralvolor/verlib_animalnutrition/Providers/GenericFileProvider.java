/*
 * Subclasses FileProvider without adding members, so all behavior is inherited unchanged.
 */
package ralvolor.verlib_animalnutrition.Providers;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider
{
}

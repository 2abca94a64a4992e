package consent;

/**
 * The game activity as the ads and consent code knows it.
 */
public interface ConsentHost
{
}

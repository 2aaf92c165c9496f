// Stand-in for Glide's EngineJobListener and EngineResource.ResourceListener (package-private there).
package app.engine

interface JobListener

// Run by gmavenplus-plugin at generate-sources (see pom.xml). Bound variables: project, log.
// 1. unzip every resolved AAR (direct + transitive, any scope) into target/aars/<groupId>/<artifactId>/
//    and put its classes.jar on the class paths in place of the .aar
// 2. aapt package: app res + every AAR res -> R.java for the app package and every AAR
//    package (--extra-packages), plus target/resources.ap_ for Robolectric
// 3. relocate the Kotlin Android Extensions compiler plugin for the unshaded kotlin-compiler
// 4. copy src/main/java, less the pom's build.excludes, to target/src-main and compile that copy
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

File target = new File(project.build.directory)
File aarRoot = new File(target, 'aars')

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { ZipEntry e ->
            if (e.directory) return
            File out = new File(dest, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << zf.getInputStream(e) }
        }
    }
}

// An AAR's type handler says "not on a class path"; after unpacking, point the artifact at its
// classes.jar with a jar-like handler, so every later mojo (kotlin, javac, surefire) that builds its
// class path from project.artifacts picks it up, in the artifact's own scope (compile or test).
DefaultArtifactHandler classesJarHandler = new DefaultArtifactHandler('jar')
classesJarHandler.extension = 'jar'
classesJarHandler.language = 'java'
classesJarHandler.addedToClasspath = true

List<File> resDirs = []
List<String> packages = []
project.artifacts.findAll { it.type == 'aar' }.sort { it.id }.each { a ->
    File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}")
    unzip(a.file, dir)
    File libs = new File(dir, 'libs')
    if (libs.isDirectory() && libs.list().length > 0) log.warn("${a.id}: libs/*.jar not put on the class path")
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = classesJarHandler
    if (a.scope == 'test') return
    File res = new File(dir, 'res')
    if (res.isDirectory()) resDirs << res
    File manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.isFile()) {
        String pkg = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(manifest).documentElement.getAttribute('package')
        if (pkg && !packages.contains(pkg)) packages << pkg
    }
}
// The app's own library module for com/velneria/network (R.string.loading) shares the app's resources.
packages << 'com.velneria.network'
log.info("AARs: ${resDirs.size()} with res/, R packages: ${packages.join(':')}")

File genR = new File(target, 'generated-sources/r')
genR.mkdirs()
List<String> cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
                    '-M', new File(project.basedir, 'src/main/AndroidManifest.xml').path,
                    '-I', '/usr/share/android-framework-res/framework-res.apk',
                    '-S', new File(project.basedir, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['--extra-packages', packages.join(':'),
        '-J', genR.path,
        '-F', new File(target, 'resources.ap_').path]
Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
String out = p.inputStream.text
int rc = p.waitFor()
if (out.trim()) log.info(out.trim())
if (rc != 0) throw new RuntimeException("aapt failed (exit ${rc}): ${cmd.join(' ')}")

// kotlin-android-extensions is built against kotlin-compiler-embeddable (com.intellij shaded to
// org.jetbrains.kotlin.com.intellij); kotlin-maven-plugin runs the unshaded kotlin-compiler.
File kaeIn = new File(target, 'kotlin-plugins/kotlin-android-extensions-shaded.jar')
File kaeOut = new File(target, 'kotlin-plugins/kotlin-android-extensions.jar')
String shaded = 'org/jetbrains/kotlin/com/intellij/'
Remapper unshade = new Remapper() {
    @Override String map(String name) { name.startsWith(shaded) ? 'com/intellij/' + name.substring(shaded.length()) : name }
}
new ZipFile(kaeIn).withCloseable { zf ->
    new ZipOutputStream(new FileOutputStream(kaeOut)).withCloseable { zos ->
        zf.entries().each { ZipEntry e ->
            if (e.directory) return
            byte[] bytes = zf.getInputStream(e).bytes
            if (e.name.endsWith('.class')) {
                ClassWriter cw = new ClassWriter(0)
                new ClassReader(bytes).accept(new ClassRemapper(cw, unshade), 0)
                bytes = cw.toByteArray()
            }
            zos.putNextEntry(new ZipEntry(e.name))
            zos.write(bytes)
            zos.closeEntry()
        }
    }
}

// Sources left out of the build (pom's build.excludes): compile a copy of src/main/java without them.
File srcMain = new File(project.basedir, 'src/main/java')
File srcCopy = new File(target, 'src-main')
srcCopy.deleteDir()
Set<String> excluded = (project.properties['build.excludes'] ?: '').split(/\s+/).findAll { it } as Set
srcMain.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
    String rel = srcMain.toPath().relativize(f.toPath()).toString().replace(File.separator, '/')
    if (excluded.contains(rel)) return
    File copy = new File(srcCopy, rel)
    copy.parentFile.mkdirs()
    copy.bytes = f.bytes
}
excluded.findAll { !new File(srcMain, it).exists() }.each { log.warn("build.excludes names a missing file: ${it}") }
project.compileSourceRoots.remove(srcMain.path)
project.compileSourceRoots.add(0, srcCopy.path)
